// Stand-in for STAR-CCM+'s BoundedScalarRangeField.
package star.common.ui;

public class BoundedScalarRangeField
{
}
