/*
 * Shows the surrogate panel of one surrogate manager in a layout window and keeps the window title
 * in step with the design study's presentation name. The factory builds the view first and then
 * registers the study listener, and only when the manager is connected. The listener is registered
 * through a weak wrapper, while the view keeps a strong reference to the real listener. Closing
 * posts all teardown to the event dispatch thread: the listener is removed, the panel is closed,
 * references are cleared and the parent top component is closed.
 */
package star.mdx.ui.tables;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.WeakListeners;

import star.base.neo.ClientServerObject;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxSurrogateManager;
import star.vis.EdtUtils;

public class MdxSurrogateView extends LayoutTCView
{
  @StarField("Surrogate Table - ")
  public static final String SURROGATE_TABLE_TITLE = Localizer.getField("SURROGATE_TABLE_TITLE");

  private MdxSurrogateManager surrogateManager;
  private MdxSurrogatePanel surrogatePanel;
  private PropertyChangeListener studyNameListener;
  /**
   * Strong reference to the real listener; WeakListeners holds it only weakly, so without this
   * field it could be collected and title updates would stop.
   */
  private PropertyChangeListener studyNameDelegate;

  //**********************Constructors*****************************//

  /**
   * Constructs the surrogate table view
   *
   * @param surrogateManager
   * @return the new surrogate table view with its listeners attached
   */
  public static MdxSurrogateView getNewMdxSurrogateView(MdxSurrogateManager surrogateManager)
  {
    // Listeners are attached only after the constructor has finished, so no name change reaches a
    // half-built view.
    MdxSurrogateView examplesView = new MdxSurrogateView(surrogateManager);
    examplesView.addListeners();
    return examplesView;
  }

  /**
   * Private constructor for surrogate table view
   *
   * @param surrogatesManager
   */
  private MdxSurrogateView(MdxSurrogateManager surrogatesManager)
  {
    // The view is attached to the root process object of the manager's project.
    super(RootProcessNodeManager.getSingleton().getRootProcessNode(surrogatesManager.getProject()).getRootProcessObject());
    this.surrogateManager = surrogatesManager;
    setMinimumSize(new Dimension(50, 50));
    setSize(50, 50);
    setFocusable(true);
    setDisplayName();
    PropertyChangeListener l = new PropertyChangeListener()
    {
      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Only a change of the study's PresentationName property retitles the window.
        if ("PresentationName".equals(evt.getPropertyName()))
        {
          setDisplayName();
        }
      }
    };

    studyNameDelegate = l;
    // The wrapper detaches itself from the design study once the delegate has been collected.
    studyNameListener = WeakListeners.propertyChange(l, surrogatesManager.getDesignStudy());

    this.surrogatePanel = MdxSurrogatePanel.getNewMdxSurrogatePanel(surrogatesManager);
    add(this.surrogatePanel, BorderLayout.CENTER);
  }

  /**
   * Adds listeners that we need to work
   */
  private void addListeners()
  {
    if (this.surrogateManager!= null)
    {
      // Registration needs a connected manager; removeListeners checks the same condition, so it
      // undoes exactly what was added.
      if (this.surrogateManager.isConnected())
      {
        MdxDesignStudy study = surrogateManager.getDesignStudy();
        study.addPropertyChangeListener(studyNameListener);
      }
    }
  }

  /**
   * Removes any listeners that we no longer need
   */
  private void removeListeners()
  {
    if (this.surrogateManager != null)
    {
      if (this.surrogateManager.isConnected())
      {
        MdxDesignStudy study = surrogateManager.getDesignStudy();
        study.removePropertyChangeListener(studyNameListener);
      }
    }
  }

  //**********************Public methods*****************************//

  /**
   * Gets the design study of the surrogate manager, or null if there is none
   */
  public MdxDesignStudy getDesignStudy()
  {
    return surrogateManager == null ? null : surrogateManager.getDesignStudy();
  }

  public ClientServerObject getClientServerObject()
  {
    return surrogateManager;
  }

  //**********************Private methods*****************************//

  /**
   * Sets the Name of the window
   */
  private void setDisplayName()
  {
    if (this.surrogateManager != null)
    {
      String name = surrogateManager.getDesignStudy().getPresentationName();
      // When more than one root process object is active, the project name is placed in front of
      // the study name so that windows from different projects can be told apart.
      if (ApplicationManager.getSingleton().getActiveRootProcessObjects().size() > 1)
      {
        name = surrogateManager.getProject().getPresentationName() + " - " + name;
      }
      final String finalName = SURROGATE_TABLE_TITLE + name;
      // The title is worked out on the calling thread but applied on the event dispatch thread.
      EdtUtils.invokeLater(new Runnable()
      {
        public void run()
        {
          setDisplayName(finalName);
        }
      });
    }
  }

  //**********************Override methods*****************************//

  @Override
  public void componentClosed()
  {
    super.componentClosed();
    closeNoFreeze(true);
  }

  @Override
  public void closeNoFreeze(boolean deattachListeners)
  {
    EdtUtils.invokeLater(new Runnable()
    {
      public void run()
      {
        // Listener removal runs before surrogateManager is cleared, because removeListeners reads
        // it to reach the study.
        removeListeners();
        if (surrogatePanel != null)
        {
          surrogatePanel.close();
        }
        surrogatePanel = null;
        surrogateManager = null;
        removeAll();
        // The parent is expected to be a LayoutTopComponent. When present, it drops this view and
        // then closes.
        LayoutTopComponent tc = (LayoutTopComponent) getParent();
        if (tc != null)
        {
          tc.setView(null);
          tc.close();
        }
      }
    });
  }
}
