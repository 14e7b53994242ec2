// Stand-in for STAR-CCM+'s StarScript.
package star.common;

public class StarScript
{
}
