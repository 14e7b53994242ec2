// Stand-in for STAR-CCM+'s BoundedScalarInputEditor.
package star.common;

public class BoundedScalarInputEditor
{
}
