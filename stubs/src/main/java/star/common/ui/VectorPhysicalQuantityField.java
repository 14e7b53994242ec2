// Stand-in for STAR-CCM+'s VectorPhysicalQuantityField.
package star.common.ui;

public class VectorPhysicalQuantityField
{
}
