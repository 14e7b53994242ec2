/*
 * Fills a combo with the parameter types allowed by the study parameter behind the selected node,
 * so each parameter can offer its own set.
 */
package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxStudyParameterBase;

/**
 * Combo property editor offering the parameter types allowed for a study parameter.
 */
public class MdxStudyParameterTypeEditor extends NodeComboPropertyEditor {

  public Collection getOptions(Node node) {
    // Both checks come before the cast: any other node or wrapped object falls through to an empty
    // list.
    if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() instanceof MdxStudyParameterBase) {
      MdxStudyParameterBase parameter = (MdxStudyParameterBase) ((StarBeanNode) node).getObject();
      return parameter.getAllowedParameterTypes();
    }
    return new ArrayList<String>();
  }

  protected Comparator<String> getComboComparator() {
    return null;
  }
}
