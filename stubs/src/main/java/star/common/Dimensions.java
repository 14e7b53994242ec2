// Stand-in for STAR-CCM+'s Dimensions.
package star.common;

public class Dimensions
{
}
