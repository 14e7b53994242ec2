package star.mdx.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxJobManagerResource;
import star.mdx.MdxResource;

/**
 * Combo property editor offering the job manager keys known to the project: the keys set
 * on its job manager resources. A new key comes from the New... action.
 */
public class MdxJobManagerKeyEditor extends NodeComboPropertyEditor {

  public Collection getOptions(Node node) {
    if (node instanceof StarBeanNode && ((StarBeanNode) node).getObject() instanceof MdxJobManagerResource) {
      MdxJobManagerResource resource = (MdxJobManagerResource) ((StarBeanNode) node).getObject();
      Set<String> keys = new LinkedHashSet<String>();
      keys.add(resource.getJobManagerKey());
      if (resource.getResourceManager() != null) {
        for (MdxResource r : resource.getResourceManager().getObjects()) {
          if (r instanceof MdxJobManagerResource) {
            keys.add(((MdxJobManagerResource) r).getJobManagerKey());
          }
        }
      }
      keys.remove("");
      return keys;
    }
    return new ArrayList<String>();
  }

  protected Comparator<String> getComboComparator() {
    return null;
  }
}
