// Stand-in for STAR-CCM+'s ResizeableArrayPhysicalQuantityInputEditor.
package star.common;

public class ResizeableArrayPhysicalQuantityInputEditor
{
}
