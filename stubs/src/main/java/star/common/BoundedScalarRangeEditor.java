// Stand-in for STAR-CCM+'s BoundedScalarRangeEditor.
package star.common;

public class BoundedScalarRangeEditor
{
}
