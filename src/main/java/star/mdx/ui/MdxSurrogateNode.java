/*
 * Shows a single surrogate as a node: its icon badge and tooltip follow the surrogate's state, and
 * its cross-validation fields are writable only under the k-fold scheme. The constructor registers
 * a property listener on the surrogate and finish removes it again, so finish has to run for the
 * node to stop reacting. Each change event is handed to EdtUtils.invokeLater; depending on the
 * property, it then rebuilds the children, redraws the icon or recomputes write access. Copying
 * puts the surrogate object itself on the clipboard, where MdxSurrogateManagerNode reads it back
 * to offer a paste.
 */
package star.mdx.ui;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.ImageUtilities;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ui.NamedObjectNode;
import star.common.ui.PlotAxisVariableNode;
import star.coremodule.actions.RenameObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxSurrogate;
import star.mdx.actions.MdxCreateSurrogatePlotsAction;
import star.mdx.actions.MdxSurrogateComputeAction;
import star.mdx.actions.MdxSurrogateCrossValidateAction;
import star.mdx.actions.MdxSurrogateExportFMUAction;
import star.mdx.actions.MdxSurrogateExportToFileAction;
import star.mdx.actions.MdxSurrogateOpenResidualTableAction;
import star.vis.EdtUtils;

public class MdxSurrogateNode extends NamedObjectNode implements PlotAxisVariableNode
{
  /**
   * Set right after the super call. The listener reads it only after the constructor has
   * registered it.
   */
  MdxSurrogate surrogate = null;
  SurrogatePropertyChangeListener surrogateChangeListener = new SurrogatePropertyChangeListener();

  /**
   * Write access is computed once here so the initial scheme is honoured before any change event
   * arrives.
   */
  public MdxSurrogateNode(MdxSurrogate surrogate) throws IntrospectionException
  {
    super(surrogate, surrogate);
    this.surrogate = surrogate;
    surrogate.addPropertyChangeListener(surrogateChangeListener);

    updatePropertyAccess();
  }

  public MdxSurrogate getSurrogate()
  {
    return surrogate;
  }

  private void updatePropertyAccess()
  {
    if (surrogate != null)
    {
      // Both the fold count and the random seed are writable only when the scheme is KFOLD; under
      // any other scheme they are read-only.
      super.setPropertyWriteAllowed("CrossValKFoldValue", surrogate.getCrossValidationScheme() == MdxSurrogate.CrossValidationScheme.KFOLD);
      super.setPropertyWriteAllowed("CrossValRandomSeed", surrogate.getCrossValidationScheme() == MdxSurrogate.CrossValidationScheme.KFOLD);

    }
  }

  /**
   * Null entries become menu separators, which gives five groups: compute and residuals, export,
   * edit, plots, and clipboard, delete and rename.
   */
  protected SystemAction[] createActions()
  {
    return new SystemAction[]
    {
      SystemAction.get(MdxSurrogateComputeAction.class),
      SystemAction.get(MdxSurrogateCrossValidateAction.class),
      SystemAction.get(MdxSurrogateOpenResidualTableAction.class),

      null,
      SystemAction.get(MdxSurrogateExportFMUAction.class),
      SystemAction.get(MdxSurrogateExportToFileAction.class),

      null,
      getEditAction(),

      null,
      SystemAction.get(MdxCreateSurrogatePlotsAction.class),

      null,
      SystemAction.get(CopyAction.class),
      SystemAction.get(PasteAction.class),
      SystemAction.get(DeleteAction.class),
      SystemAction.get(RenameObjectAction.class)
    };
  }

  public SystemAction getPreferredAction()
  {
    return SystemAction.get(MdxSurrogateOpenResidualTableAction.class);
  }

  @StarField("Non-empty design set and study response must be specified.")
  private static final String SETUP_WARNINGS_HINT = Localizer.getField("SETUP_WARNINGS_HINT");

  @StarField("Surrogate used to approximate model")
  private static final String SURROGATE_HINT = Localizer.getField("SURROGATE_HINT");

  @StarField("Surrogate compute failed")
  private static final String SURROGATE_FAILED_HINT = Localizer.getField("SURROGATE_FAILED_HINT");

  /**
   * The badge is merged at an offset of (8,8) on the default image, and the tooltip is set as a
   * side effect. Each call re-reads the state, which is why fireIconChange on a state change is
   * enough to refresh it.
   */
  protected Image applyIconDecoration(Image defaultImage)
  {
    String h;
    Image badge;
    Image img = defaultImage;

    // A surrogate that is not ready to compute gets the out-of-date badge and the setup hint about
    // the design set and the response.
    if(getSurrogate().getSurrogateState().equals(MdxSurrogate.SurrogateState.NotReadyToCompute))
    {
      badge = getOutOfSyncBadge();
      h = SETUP_WARNINGS_HINT;
      img = ImageUtilities.mergeImages(img, badge, 8,8);
    }
    else if(getSurrogate().getSurrogateState().equals(MdxSurrogate.SurrogateState.Computed))
    {
      badge = getComputedBadge();
      h = SURROGATE_HINT;
      img = ImageUtilities.mergeImages(img, badge, 8,8);
    }
    else if(getSurrogate().getSurrogateState().equals(MdxSurrogate.SurrogateState.Failed))
    {
      badge = getFailedBadge();
      h = SURROGATE_FAILED_HINT;
      img = ImageUtilities.mergeImages(img, badge, 8,8);
    }
    else
    {
      // Any other state keeps the plain icon but still resets the tooltip, so the text from an
      // earlier failed or not-ready state is replaced.
      h = SURROGATE_HINT;
    }

    setShortDescription(h);

    return super.applyIconDecoration(img);
  }

  private Image getOutOfSyncBadge()
  {
    return ImageUtilities.loadImage("star/coremodule/icons/OutOfDateBadge.png");
  }

  private Image getComputedBadge()
  {
    return ImageUtilities.loadImage("star/coremodule/icons/CompletedBadge.png");
  }

  private Image getFailedBadge() {
    return ImageUtilities.loadImage("star/coremodule/icons/FailedBadge.png");
  }

  /**
   * Deletion is always permitted. destroy removes the surrogate through its own manager instead of
   * through this node.
   */
  public boolean canDestroy()
  {
    return true;
  }

  public void destroy() throws IOException
  {
    surrogate.getSurrogateManager().remove(surrogate);
  }

  /**
   * MdxSurrogateManagerNode checks for this same flavor when building paste types, so the two
   * classes must share this constant.
   */
  public static final DataFlavor SURROGATE_FLAVOR = new DataFlavor(MdxSurrogate.class, "MdxSurrogate");

  @Override
  public Transferable clipboardCopy() throws IOException
  {
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    // The data returned is the node's surrogate field itself. The paste side then decides whether
    // to use it by checking that it is connected.
    et.put(new ExTransferable.Single(SURROGATE_FLAVOR)
    {
      protected Object getData()
      {
        return surrogate;
      }
    });

    // The flavors from the base class, the surrogate flavor and the draggable axis-variable flavor
    // are all carried together.
    addDraggableAxisVariableFlavor(et);

    return et;
  }

  /**
   * The listener is detached before the base cleanup runs, so events on the surrogate no longer
   * reach this node once it is finished.
   */
  @Override
  public void finish()
  {
    surrogate.removePropertyChangeListener(surrogateChangeListener);
    super.finish();
  }

  private class SurrogatePropertyChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
      // The event is only read inside the deferred runnable, which is why it is declared final.
      EdtUtils.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          // A change of type rebuilds the child nodes, a change of state redraws the badge, and a
          // change of cross-validation scheme recomputes which fields are writable. Any other
          // property is ignored.
          if(evt.getPropertyName().equals("SurrogateType"))
            updateChildrenNodes();
          else if (evt.getPropertyName().equals("SurrogateState"))
            fireIconChange();
          else if (evt.getPropertyName().equals("CrossValidationScheme"))
            updatePropertyAccess();
        }
      });
    }
  }

}
