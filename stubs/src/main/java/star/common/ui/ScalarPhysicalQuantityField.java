// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityField.
package star.common.ui;

public class ScalarPhysicalQuantityField
{
}
