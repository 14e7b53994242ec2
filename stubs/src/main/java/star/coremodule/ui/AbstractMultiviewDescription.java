// Stand-in for STAR-CCM+'s AbstractMultiviewDescription: a NetBeans multiview description of a project window.
package star.coremodule.ui;

import java.awt.Image;

import javax.swing.Action;
import javax.swing.JComponent;

import org.netbeans.core.spi.multiview.CloseOperationState;
import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.netbeans.core.spi.multiview.MultiViewElement;
import org.netbeans.core.spi.multiview.MultiViewElementCallback;
import org.openide.awt.UndoRedo;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public abstract class AbstractMultiviewDescription implements MultiViewDescription
{
  /** Which kind of window a description makes; its name is the preferred id. */
  public enum MultiviewIdentifier
  {
    Simulation, Mdx, Single
  }

  private final MultiviewIdentifier identifier;

  protected AbstractMultiviewDescription(MultiviewIdentifier identifier)
  {
    this.identifier = identifier;
  }

  public MultiviewIdentifier getIdentifier()
  {
    return identifier;
  }

  @Override
  public int getPersistenceType()
  {
    return TopComponent.PERSISTENCE_NEVER;
  }

  @Override
  public Image getIcon()
  {
    return null;
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }

  @Override
  public String preferredID()
  {
    return identifier.name();
  }

  /** The component the window shows. */
  protected abstract JComponent createComponent();

  @Override
  public MultiViewElement createElement()
  {
    return new Element(createComponent());
  }

  /** A multiview element that shows one component. */
  public static class Element implements MultiViewElement
  {
    private final JComponent component;
    private MultiViewElementCallback callback;

    public Element(JComponent component)
    {
      this.component = component;
    }

    @Override
    public JComponent getVisualRepresentation()
    {
      return component;
    }

    @Override
    public JComponent getToolbarRepresentation()
    {
      return new javax.swing.JPanel();
    }

    @Override
    public Action[] getActions()
    {
      return callback == null ? new Action[0] : callback.createDefaultActions();
    }

    @Override
    public Lookup getLookup()
    {
      return component instanceof TopComponent ? ((TopComponent) component).getLookup() : Lookup.EMPTY;
    }

    @Override
    public void componentOpened()
    {
    }

    @Override
    public void componentClosed()
    {
    }

    @Override
    public void componentShowing()
    {
    }

    @Override
    public void componentHidden()
    {
    }

    @Override
    public void componentActivated()
    {
    }

    @Override
    public void componentDeactivated()
    {
    }

    @Override
    public UndoRedo getUndoRedo()
    {
      return UndoRedo.NONE;
    }

    @Override
    public void setMultiViewCallback(MultiViewElementCallback callback)
    {
      this.callback = callback;
    }

    @Override
    public CloseOperationState canCloseElement()
    {
      return CloseOperationState.STATE_OK;
    }
  }
}
