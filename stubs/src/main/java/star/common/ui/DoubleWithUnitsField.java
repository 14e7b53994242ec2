// Stand-in for STAR-CCM+'s DoubleWithUnitsField.
package star.common.ui;

public class DoubleWithUnitsField
{
}
