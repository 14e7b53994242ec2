// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityInput.
package star.common;

public class ScalarPhysicalQuantityInput
{
}
