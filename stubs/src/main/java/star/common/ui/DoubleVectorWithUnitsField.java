// Stand-in for STAR-CCM+'s DoubleVectorWithUnitsField.
package star.common.ui;

public class DoubleVectorWithUnitsField
{
}
