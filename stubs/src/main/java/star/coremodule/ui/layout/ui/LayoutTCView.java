// Stand-in for STAR-CCM+'s LayoutTCView: a view (Swing panel) of a project that a LayoutTopComponent shows.
package star.coremodule.ui.layout.ui;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

import star.coremodule.RootProcessObject;

public class LayoutTCView extends JPanel
{
  private final RootProcessObject rootProcessObject;
  private String displayName = "";

  public LayoutTCView(RootProcessObject rpo)
  {
    super(new BorderLayout());
    this.rootProcessObject = rpo;
  }

  public RootProcessObject getRootProcessObject()
  {
    return rootProcessObject;
  }

  /** The window that shows this view, or null. */
  public LayoutTopComponent getTC()
  {
    for (Container c = getParent(); c != null; c = c.getParent())
    {
      if (c instanceof LayoutTopComponent)
      {
        return (LayoutTopComponent) c;
      }
    }
    return null;
  }

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String name)
  {
    displayName = name;
    LayoutTopComponent tc = getTC();
    if (tc != null)
    {
      tc.setDisplayName(name);
      tc.setName(name);
    }
  }

  public boolean canClose()
  {
    return true;
  }

  /** Closes the view without waiting for the server. */
  public void closeNoFreeze(boolean detachListeners)
  {
    LayoutTopComponent tc = getTC();
    if (tc != null)
    {
      tc.setView(null);
      tc.close();
    }
  }

  public void componentOpened()
  {
  }

  public void componentClosed()
  {
  }

  public void componentShowing()
  {
  }

  public void componentHidden()
  {
  }

  public void componentActivated()
  {
  }

  public void componentDeactivated()
  {
  }
}
