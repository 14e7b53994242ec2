// Stand-in for STAR-CCM+'s StarColor.
package star.common;

public class StarColor
{
}
