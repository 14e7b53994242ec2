/*
 * Supplies the choices for a design study's type property as a combo box, taking them from the
 * project's design study type manager through the edited MdxDesignStudyNode.
 */
package star.mdx.ui;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

import org.openide.nodes.Node;

import star.annotation.Internal;
import star.coremodule.beaninfo.NodeComboPropertyEditor;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyTypeManager;

@Internal
public class MdxDesignStudyTypeEditor extends NodeComboPropertyEditor
{
  @Override
  public Collection getOptions(Node node)
  {
    // The editor expects to be attached to a design-study node; any other node type fails this
    // cast.
    MdxDesignStudyNode studyNode = (MdxDesignStudyNode) node;
    MdxDesignStudy study = studyNode.getDesignStudy();
    // A missing or disconnected study yields an empty option list instead of querying the project.
    if (study != null && study.isConnected())
    {
      MdxDesignStudyTypeManager typeManager = study.getMdxProject().getDesignStudyTypeManager();
      return typeManager.getOrderedTypes();
    }

    return Collections.emptyList();
  }

  @Override
  protected Comparator<String> getComboComparator()
  {
    // Returns no comparator; the options arrive already ordered from getOrderedTypes.
    return null;
  }

}
