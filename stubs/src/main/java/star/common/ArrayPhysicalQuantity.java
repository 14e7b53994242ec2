// Stand-in for STAR-CCM+'s ArrayPhysicalQuantity.
package star.common;

public class ArrayPhysicalQuantity
{
}
