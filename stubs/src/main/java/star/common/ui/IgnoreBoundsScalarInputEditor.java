// Stand-in for STAR-CCM+'s IgnoreBoundsScalarInputEditor.
package star.common.ui;

public class IgnoreBoundsScalarInputEditor
{
}
