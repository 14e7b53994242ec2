// Stand-in for STAR-CCM+'s NodeComboPropertyEditor.
package star.coremodule.beaninfo;

public class NodeComboPropertyEditor
{
}
