/*
 * Tree node for the project parameter manager. It offers creation of scalar and vector project
 * parameters and pasting copies of existing ones. Each new type asks the manager for a parameter
 * of its kind and then selects and expands that parameter's node; the vector path defers the
 * selection to the event thread. Pasting reads a scalar or vector parameter from the clipboard by
 * its node's flavor. When that parameter is still connected, a paste type is added that creates
 * the new parameter through the manager by class name.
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
import star.coremodule.actions.RefreshAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxParameter;
import star.mdx.MdxProjectParameterManager;
import star.mdx.MdxProjectScalarParameter;
import star.mdx.MdxProjectVectorParameter;
import star.vis.EdtUtils;

public class MdxProjectParameterManagerNode extends ClientServerObjectManagerNode {
  
  public MdxProjectParameterManagerNode(MdxProjectParameterManager anMdxProjectParameterManager) throws IntrospectionException {
    super(anMdxProjectParameterManager);
  }
  
  public MdxProjectParameterManager getProjectParameterManager() {
    return (MdxProjectParameterManager) getBean();
  }
  
  protected SystemAction[] createActions() {
    // The null entry is a separator between the new and edit actions and the paste and refresh
    // actions.
    return new SystemAction[] {
                               SystemAction.get(NewObjectAction.class),
                               getEditAction(),
                               null,
                               SystemAction.get(PasteAction.class),
                               SystemAction.get(RefreshAction.class),
    };
  }
  
  public NewType[] getNewTypes() {
    return new NewType[] {
                          new NewMdxProjectScalarParameterType(),
                          new NewMdxProjectVectorParameterType()
    };
  }
  
  @StarField("Scalar")
  private static final String NEW_SCALAR_PARAM_LABEL = MdxProjectParameterManager.NEW_PROJECT_SCALAR_PARAMETER_LABEL;
  
  private class NewMdxProjectScalarParameterType extends NewType {
    public String getName() {
      return NEW_SCALAR_PARAM_LABEL;
    }
    public HelpCtx getHelpCtx() {
      return new HelpCtx(getClass());
    }
    public void create() throws IOException {
      // The manager is asked for the kind "scalar", and the new parameter's node is selected and
      // expanded straight away.
      MdxParameter newParam = getProjectParameterManager().createProjectParameter("scalar");
      selectAndExpandNodeFor(newParam);
    }
  }
  
  @StarField("Vector")
  private static final String NEW_VECTOR_PARAM_LABEL = MdxProjectParameterManager.NEW_PROJECT_VECTOR_PARAMETER_LABEL;
  
  private class NewMdxProjectVectorParameterType extends NewType {
    public String getName() {
      return NEW_VECTOR_PARAM_LABEL;
    }
    public HelpCtx getHelpCtx() {
      return new HelpCtx(getClass());
    }
    public void create() throws IOException {
      final MdxParameter newParam = getProjectParameterManager().createProjectParameter("vector");
      
      // Selection is queued on the event thread, and the child node for the new parameter is
      // looked up when the task runs rather than at creation time.
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          getRootObjectView().selectAndExpandNode(getChildrenNodes().getNode(newParam));
        }
      });
    }
  }
  
  @StarField("Copy project parameter")
  private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");
  
  /**
   * Paste type built from this node, the copied parameter and the localized copy label; createNew
   * obtains the new parameter from the manager.
   */
  private class MdxProjectParameterPasteType extends RenameableTypePasteType<MdxParameter> {
    
    public MdxProjectParameterPasteType(MdxParameter projectParameter) {
      super(MdxProjectParameterManagerNode.this, projectParameter, COPY_LABEL);
    }
    
    @Override
    protected MdxParameter createNew() {
      // The kind passed is the source's fully qualified class name, unlike the "scalar" and
      // "vector" strings used by the new types.
      return getProjectParameterManager().createProjectParameter(getCopySource().getClass().getName());
    }
  }
  
  
  /**
   * Adds a paste type for a scalar or vector project parameter found in the given transferable, in addition
   * to the paste types created by the superclass.
   *
   * @param transferable The transferable object being investigated.
   * @param pasteTypes The cumulative list of paste types that could be added to.
   */
  @Override
  protected void createPasteTypes(Transferable transferable, List pasteTypes) {
    // Superclass paste types are added first, so the parameter paste type, if any, comes after
    // them in the list.
    super.createPasteTypes(transferable, pasteTypes);
    try {
      // The scalar flavor is tested first and the vector flavor only when it is absent, so each
      // call adds at most one parameter paste type.
      if (transferable.isDataFlavorSupported(MdxProjectScalarParameterNode.PROJECT_PARAMETER_FLAVOR)) {
        MdxProjectScalarParameter projectParameter = (MdxProjectScalarParameter) transferable.getTransferData(MdxProjectScalarParameterNode.PROJECT_PARAMETER_FLAVOR);
        // A null or disconnected parameter adds nothing.
        if (projectParameter != null && projectParameter.isConnected()) {
          pasteTypes.add(new MdxProjectParameterPasteType(projectParameter));
        }
      }
      else if (transferable.isDataFlavorSupported(MdxProjectVectorParameterNode.PROJECT_PARAMETER_FLAVOR)) {
        MdxProjectVectorParameter projectParameter = (MdxProjectVectorParameter) transferable.getTransferData(MdxProjectVectorParameterNode.PROJECT_PARAMETER_FLAVOR);
        if (projectParameter != null && projectParameter.isConnected()) {
          pasteTypes.add(new MdxProjectParameterPasteType(projectParameter));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }  
}
