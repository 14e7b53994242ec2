/*
 * Root tree node for a design manager project. It supplies the project context menu, creates the
 * multiview description and project view, and badges the icon with a warning according to the
 * project log. load attaches a listener to that log which calls updateIcon on any log property
 * change, so the badge and hint are reconsidered whenever the log changes.
 */
package star.mdx.ui;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

import star.common.StarLog;
import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.EditLogAction;
import star.coremodule.actions.SearchNamesAction;
import star.coremodule.comparetool.DiffRootObjectAction;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.actions.MdxCleanArtifactsAction;
import star.mdx.actions.menu.MdxSaveAction;

public class MdxProcessNode extends RootProcessNode
{
  public MdxProcessNode(MdxProcessObject obj) throws IntrospectionException
  {
    super(obj);
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return new HelpCtx(getClass());
  }

  /**
   * Null entries are menu separators. The ctxt flag is not consulted, so the same list is returned
   * either way.
   */
  public Action[] getActions(boolean ctxt)
  {    
    return new Action[]
      {                
        getEditAction(),        
        SystemAction.get(MdxSaveAction.class),
        null,
        SystemAction.get(EditLogAction.class),
        null,
        SystemAction.get(CollapseAllAction.class),        
        null,
        SystemAction.get(MdxCleanArtifactsAction.class),
        null,        
        getDiffAction(),      
        null,
        SystemAction.get(SearchNamesAction.class)
      };
  }
  
  protected static SystemAction getDiffAction() {
    return SystemAction.get(DiffRootObjectAction.class);
  }

  @Override
  protected MultiViewDescription createMultiViewDesc(RootProcessObject rpo) {
    return new MdxMultiviewDesc((MdxProcessObject)rpo);
  }

  @Override
  protected RootObjectView createRootObjectView() {
    return new MdxProjectView(this);
  }
  
  @StarField("${Branding.MDX_DESIGN_MANAGER} Project file was saved after one or more serious errors.")
  private static final String SAVED_AFTER_ERROR_HINT = Localizer.getField("SAVED_AFTER_ERROR_HINT");
  
  @StarField("${Branding.MDX_DESIGN_MANAGER} Project file was saved by a development version.")    
  private static final String SAVED_BY_DEV_HINT = Localizer.getField("SAVED_BY_DEV_HINT");
  
  @StarField("The ${Branding.MDX_DESIGN_MANAGER} Project has encountered a serious error.")    
  private static final String SERIOUS_ERROR_HINT = Localizer.getField("SERIOUS_ERROR_HINT");    

  @Override
  protected Image applyIconDecoration(Image icon) {
    
    Image image = icon;
    // If anything in the log check throws, the icon reaching the superclass decoration stays
    // unbadged.
    try {
      MdxProject project = getMdxProcessObject().getMdxProject();       
      
      StarLog log = project.getStarLog();
      // A non-recoverable error always triggers the badge. The saved-by-development and
      // saved-after-error flags count only when the project reports a development build. For
      // example, a release build whose log says it was saved after an error gets no badge.
      if(log.hasNonRecoverableError() || (project.isDevBuild() && (log.isSavedByDevBuild() || log.isSavedAfterError()))) {
         // Only one hint is set, by priority: serious error, then saved after error, then saved by
         // a development build.
         if(log.hasNonRecoverableError()) 
          setShortDescription(SERIOUS_ERROR_HINT);
         else if (log.isSavedAfterError())
            setShortDescription(SAVED_AFTER_ERROR_HINT);
         else if (log.isSavedByDevBuild())
            setShortDescription(SAVED_BY_DEV_HINT);
      
        // Overlay a warning badge on the project icon
        Image badge = Utilities.loadImage("star/coremodule/icons/warning12x12.png");        
      
        // The badge is merged over the icon at x offset 13, y offset 0.
        image = Utilities.mergeImages(image,badge, 13, 0);  
      }
    } catch (Exception ex) {
     
    }
    return super.applyIconDecoration(image);
  }
  
  private PropertyChangeListener _logChangeObserver = null;
  
  @Override
  public void load() {    
    super.load();
    // Any property change on the log, whatever its name, triggers updateIcon.
    _logChangeObserver = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {        
        updateIcon();
      }
    };
    MdxProject project = getRootObjectAs(MdxProject.class);      
    project.getStarLog().addPropertyChangeListener(_logChangeObserver);      
  }
  
  public MdxProcessObject getMdxProcessObject() {
    return (MdxProcessObject)getRootProcessObject();
  }
  
  public MdxProjectView getMdxProjectView() {
    return (MdxProjectView) getRootObjectView();
  }
}
