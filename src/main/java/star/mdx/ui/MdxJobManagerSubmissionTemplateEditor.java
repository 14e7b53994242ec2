/*
 * Supplies the combo choices for a job manager resource's submission template, which are the
 * templates the resource itself reports.
 */
package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxJobManagerResource;

/**
 * Combo property editor offering the submission templates of the selected job manager.
 */
public class MdxJobManagerSubmissionTemplateEditor extends NodeComboPropertyEditor {

  public Collection getOptions(Node node) {
    if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() instanceof MdxJobManagerResource) {
      MdxJobManagerResource resource = (MdxJobManagerResource) ((StarBeanNode) node).getObject();
      return resource.getSubmissionTemplates();
    }
    // Any other kind of node, or a node wrapping another object, gets an empty list, so the combo
    // offers nothing.
    return new ArrayList<String>();
  }

  protected Comparator<String> getComboComparator() {
    return null;
  }
}
