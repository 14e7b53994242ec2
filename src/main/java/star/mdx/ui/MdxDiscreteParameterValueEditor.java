package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxDiscreteParameterValue;

/**
 * Combo property editor offering the discrete values of a parameter as its baseline value.
 */
public class MdxDiscreteParameterValueEditor extends NodeComboPropertyEditor {

  public Collection getOptions(Node node) {
    if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() instanceof MdxDiscreteParameterValue) {
      MdxDiscreteParameterValue value = (MdxDiscreteParameterValue) ((StarBeanNode) node).getObject();
      return value.getQuantities();
    }
    return new ArrayList<String>();
  }

  /**
   * Keeps the values in their given order.
   */
  protected Comparator<String> getComboComparator() {
    return null;
  }
}
