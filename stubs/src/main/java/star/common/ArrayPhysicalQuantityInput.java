// Stand-in for STAR-CCM+'s ArrayPhysicalQuantityInput.
package star.common;

public class ArrayPhysicalQuantityInput
{
}
