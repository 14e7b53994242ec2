// Stand-in for STAR-CCM+'s RootMultiviewDesc: the multiview description of a project's explorer window.
package star.coremodule.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;

import star.coremodule.RootProcessObject;

public class RootMultiviewDesc extends AbstractMultiviewDescription
{
  private final RootProcessObject rootProcessObject;

  public RootMultiviewDesc(RootProcessObject rpo, MultiviewIdentifier identifier)
  {
    super(identifier);
    this.rootProcessObject = rpo;
  }

  public RootProcessObject getRootProcessObject()
  {
    return rootProcessObject;
  }

  @Override
  public String getDisplayName()
  {
    return rootProcessObject.getName();
  }

  @Override
  protected JComponent createComponent()
  {
    RootObjectView view = rootProcessObject.getRootProcessNode() == null ? null
        : rootProcessObject.getRootProcessNode().getRootObjectView();
    return view != null ? view : new JPanel();
  }
}
