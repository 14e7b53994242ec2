// Stand-in for STAR-CCM+'s ScalarPhysicalQuantity.
package star.common;

public class ScalarPhysicalQuantity
{
}
