/*
 * Shows the design-view manager as a node whose menu adds a create-view action and a paste action,
 * and whose paste creates a copy of a connected design view. createPasteTypes inspects the
 * clipboard for DESIGN_VIEW_FLAVOR and offers an MdxDesignViewPasteType. That paste type creates a
 * scene or plot view under the manager with a copy name, copies the source view's properties,
 * reloads it and selects its node.
 */
package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.ui.GroupableObjectManagerNode;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignSceneView;
import star.mdx.MdxDesignView;
import star.mdx.MdxDesignViewManager;
import star.mdx.actions.MdxCreateDesignViewAction;

public class MdxDesignViewManagerNode extends GroupableObjectManagerNode
{
  public MdxDesignViewManagerNode(MdxDesignViewManager anMdxDesignViewManager) throws IntrospectionException
  {
    super(anMdxDesignViewManager);
  }

  public MdxDesignViewManager getDesignViewManager()
  {
    return (MdxDesignViewManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {

    // Copies the superclass actions into a mutable list so entries can be inserted at chosen
    // positions.
    List<SystemAction> superActions = new ArrayList<>(Arrays.asList(super.createActions()));

    superActions.add(0, SystemAction.get(MdxCreateDesignViewAction.class));
    // Paste goes right after the last separator, counted after the create action is inserted; e.g.
    // superclass [A, null, B] becomes [Create, A, null, B], lastIndexOf(null) is 2, giving
    // [Create, A, null, Paste, B]. With no separator lastIndexOf gives -1, so Paste lands at index
    // 0.
    superActions.add(superActions.lastIndexOf(null) + 1, SystemAction.get(PasteAction.class));

    return superActions.toArray(new SystemAction[superActions.size()]);
  }
  
  /**
   * Label shown for the paste option offered by MdxDesignViewPasteType.
   */
  @StarField("Copy Design View")
  private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");
  
  private class MdxDesignViewPasteType extends PasteType
  {
    private MdxDesignView _designView;
    
    public MdxDesignViewPasteType(MdxDesignView designView)
    {
      _designView = designView;
    }
    
    @Override
    public String getName()
    {
      return COPY_LABEL;
    }
    
    @Override
    public Transferable paste() throws IOException
    {
      // The copy name comes from the manager's copy format and is used both to create the view and
      // as its presentation name.
      String name = getDesignViewManager().formatDisplayNameForCopy(_designView);
      MdxDesignView newDesignView;
      
      // A scene view source produces a new scene view; every other view type produces a plot view.
      if (_designView instanceof MdxDesignSceneView)
      {
        newDesignView = getDesignViewManager().createDesignSceneView(name);
      }
      else
      {
        newDesignView = getDesignViewManager().createDesignPlotView(name);
      }
      
      // Properties are copied and the scene reloaded only if the manager actually created a view.
      if (newDesignView != null) 
      {
        newDesignView.setPresentationName(name);
        newDesignView.copyProperties(_designView);
        newDesignView.reloadScene();
      }
      
      selectAndExpandNodeFor(newDesignView);
      
      return null;
    }
  }

  @Override
  protected void createPasteTypes(Transferable t, List pasteTypes)
  {
    super.createPasteTypes(t, pasteTypes);
    
    try
    {
      // Only a non-null, still-connected view from the clipboard is offered for pasting.
      if (t.isDataFlavorSupported(MdxDesignViewNode.DESIGN_VIEW_FLAVOR))
      {
        MdxDesignView designView = (MdxDesignView)t.getTransferData(MdxDesignViewNode.DESIGN_VIEW_FLAVOR);
        
        if (designView != null && designView.isConnected())
          pasteTypes.add(new MdxDesignViewPasteType(designView));
      }
    }
    catch (Exception e)
    {
      // Failures are printed and swallowed, so the paste types already added by the superclass
      // remain available.
      e.printStackTrace();
    }
  }
}
