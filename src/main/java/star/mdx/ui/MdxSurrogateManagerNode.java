/*
 * Puts a surrogate manager into the node tree with a context menu and a default action, and
 * creates new surrogates through NewSurrogateType. Creation checks whether the design studies are
 * running: if they are, the surrogate is made without a result and nothing is selected; if not,
 * the new surrogate's node is selected and expanded. Pasting accepts the surrogate flavor that
 * MdxSurrogateNode puts on the clipboard, and MdxSurrogatePasteType asks the manager for a fresh
 * surrogate as its target.
 */
package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.ui.RenameableTypePasteType;
import star.coremodule.actions.NewObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;
import star.mdx.actions.MdxEditSurrogatesInLayoutAction;
import star.mdx.actions.MdxSurrogateComputeAllAction;
import star.mdx.actions.MdxSurrogateCrossValidateAllAction;
import star.mdx.actions.MdxSurrogateExportFMUAction;

public class MdxSurrogateManagerNode extends ClientServerObjectManagerNode
{

  /**
   * Whatever the base class's introspection throws passes straight to the caller.
   */
  public MdxSurrogateManagerNode(MdxSurrogateManager surrogateManager) throws IntrospectionException
  {
    super(surrogateManager);

  }

  /**
   * The bean is the manager passed to the constructor, so this cast matches what was supplied.
   */
  public MdxSurrogateManager getSurrogateManager()
  {
    return (MdxSurrogateManager) getBean();
  }

  @StarAction(display = "New Surrogate")
  public static class NewSurrogateAction extends NewObjectAction
  {
    public NewSurrogateAction(){}

    /**
     * The argument is ignored, so the action stays enabled whatever enable state its caller asks
     * for.
     */
    public void setEnabled(boolean bEnabled)
    {
      super.setEnabled(true);
    }

  }

  protected SystemAction[] createActions()
  {
    // A null entry in a NetBeans action array is drawn as a menu separator, which gives three
    // groups: create and edit, the bulk compute, cross-validate and export actions, and paste.
    SystemAction[] all = new SystemAction[]
    {
      SystemAction.get(NewSurrogateAction.class),
      SystemAction.get(MdxEditSurrogatesInLayoutAction.class),
      null,
      SystemAction.get(MdxSurrogateComputeAllAction.class),
      SystemAction.get(MdxSurrogateCrossValidateAllAction.class),
      SystemAction.get(MdxSurrogateExportFMUAction.class),

      null,
      SystemAction.get(PasteAction.class)
    };

    return all;
  }

  /**
   * The preferred action is what the node runs on its default gesture, so this opens the layout
   * editor for the surrogates.
   */
  public SystemAction getPreferredAction()
  {
    return SystemAction.get(MdxEditSurrogatesInLayoutAction.class);
  }

  public NewType[] getNewTypes()
  {
    return new NewType[]
    {
      new NewSurrogateType()
    };
  }

  @StarField("Surrogate")
  private static final String NEW_SURROGATE_LABEL = Localizer.getField("NEW_SURROGATE_LABEL");

  private class NewSurrogateType extends NewType
  {
    @Override
    public String getName()
    {
      return NEW_SURROGATE_LABEL;
    }

    @Override
    public HelpCtx getHelpCtx()
    {
      // With a parent node, the help ID is the parent's ID with ".MdxSurrogateManagerNode"
      // appended; without one, that name alone is the ID.
      if(getParentNode() != null)
        return new HelpCtx(getParentNode().getHelpCtx().getHelpID() + ".MdxSurrogateManagerNode");
      else
        return new HelpCtx("MdxSurrogateManagerNode");
    }

    @Override
    public void create() throws IOException
    {
      MdxSurrogateManager manager = getSurrogateManager();

      // Check if the design studies are running
      if(manager.getDesignStudy().getDesignStudies().isRunning())
      {
        manager.createSurrogateNoResult();
      }
      else
      {
        // Select and expand node for the new surrogate
        MdxSurrogate newSurrogate = manager.createSurrogate();
        MdxSurrogateManagerNode.this.selectAndExpandNodeFor(newSurrogate);
      }
    }
  }

  @StarField("Copy surrogate")
  private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");

  private class MdxSurrogatePasteType extends RenameableTypePasteType<MdxSurrogate>
  {
    public MdxSurrogatePasteType(MdxSurrogate p)
    {
      super(MdxSurrogateManagerNode.this, p, COPY_LABEL);
    }

    /**
     * Returns a new empty surrogate from this node's manager for the paste to fill.
     */
    protected MdxSurrogate createNew()
    {
      return getSurrogateManager().createSurrogate();
    }
  }

  @Override
  protected void createPasteTypes(Transferable t, List pasteTypes)
  {
    // The paste types the base class adds come first, and the surrogate type only adds to that
    // list.
    super.createPasteTypes(t, pasteTypes);

    try
    {
      if (t.isDataFlavorSupported(MdxSurrogateNode.SURROGATE_FLAVOR))
      {
        MdxSurrogate surrogate = (MdxSurrogate) t.getTransferData(MdxSurrogateNode.SURROGATE_FLAVOR);
        // A surrogate that is null or no longer connected gives no paste option.
        if(surrogate != null && surrogate.isConnected())
          pasteTypes.add(new MdxSurrogatePasteType(surrogate));
      }
    }
    catch (Exception e)
    {
      // Any error while reading the transfer data is printed and swallowed, so the user still gets
      // the paste types the base class added.
      e.printStackTrace();
    }
  }
}
