/*
 * Supplies the combo choices for the insertion point property. For a macro file node they are the
 * allowed insertion points of the manager owning its file; for any other node, an empty list.
 */
package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.coremodule.beaninfo.NodeComboPropertyEditor;

/**
 * Combo property editor offering the allowed macro insertion points.
 */
public class MdxMacroInsertionPointEditor extends NodeComboPropertyEditor {

  public Collection getOptions(Node node) {
    if (node instanceof MdxMacroFileNode) {
      MdxMacroFileNode macroFileNode = (MdxMacroFileNode) node;
      return macroFileNode.getMacroFile().getMacroFiles().getAllowedMacroInsertionPoints();
    }
    return new ArrayList<String>();
  }
  
  protected Comparator<String> getComboComparator() {
    return null;
  }
}
