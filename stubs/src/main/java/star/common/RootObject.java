// Stand-in for STAR-CCM+'s RootObject.
package star.common;

public class RootObject
{
}
