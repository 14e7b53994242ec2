/*
 * Provides the tree node for a scene. Its context menu lists open, edit, export image, a
 * linked-view entry, the clipboard actions and rename, and open is the default action. Child nodes
 * are listed only when visualization is enabled, and in that case the scene is initialized before
 * the base class gathers the child keys. The linked-view action registers a check that marks a
 * project as busy while its design study manager is running.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.OpenAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;

import star.annotation.Internal;
import star.common.RootObject;
import star.common.ui.SimpleViewObjectNode;
import star.coremodule.actions.CurrentViewLinkAction;
import star.coremodule.actions.RenameObjectAction;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignPlotView;
import star.mdx.MdxProject;
import star.mdx.MdxScene;
import star.mdx.actions.MdxSceneExportImageAction;

/**
 * Node for the Mdx Scene domain object.
 */
public class MdxSceneNode extends SimpleViewObjectNode<MdxScene> {

    public MdxSceneNode(MdxScene scene) throws IntrospectionException
    {
        super(scene);
    }

    public MdxScene getScene()
    {
        return (MdxScene) getViewObject();
    }

    @Override
    protected SystemAction[] createActions() {
        // Null entries are separators; for a design plot view the linked-view slot is null too,
        // leaving three separators in a row.
        SystemAction[] actions = new SystemAction[]{
            SystemAction.get(OpenAction.class),
            getEditAction(),
            null,
            SystemAction.get(MdxSceneExportImageAction.class),
            null,
            (getScene() instanceof MdxDesignPlotView) ?
                null : SystemAction.get(MdxSceneCurrentViewLinkAction.class),
            null,
            SystemAction.get(CopyAction.class),
            SystemAction.get(PasteAction.class),
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameObjectAction.class),
        };

        return actions;
    }

    @Override
    public Action getPreferredAction() {
        return SystemAction.get(OpenAction.class);
    }

    public MdxSceneView getSceneView(){
        // getSceneLayoutTopComponent treats a null result here as no view to take a layout
        // component from.
        return getScene().hasSceneViewComponent();
    }

    @Override
    public boolean canDestroy() {
        return true;
    }

    @Internal
    public LayoutTopComponent getSceneLayoutTopComponent()
    {
        if (getSceneView() == null)
        {
            return null;
        }
        else
        {
            return getSceneView().getTC();
        }
    }

    public void activateSelfAndRefresh() {
        MdxScene scene = getScene();
        // A missing scene skips only the refresh; the node is still activated.
        if (scene != null) {
            scene.refreshScene();
        }
        activateSelf();
    }

    @Override
    protected Collection<? extends Object> getChildrenKeys() {
        // Without visualization the node has no children, and the scene is not initialized here.
        if (!getRootObject().isVisEnabled()) {
            return Collections.emptySet();
        }
        getScene().initialize();
        return super.getChildrenKeys();
    }

    @StarField("Visualization features are not available.\nPlease check the installation.")
    private static final String NO_VIS_ERR = Localizer.getField("NO_VIS_ERR");

    @StarAction(display = "Linked View")
    private static class MdxSceneCurrentViewLinkAction extends CurrentViewLinkAction {
        static {
            // Disable the action while the DSM is running
            BusyClassifiers.add((Function<RootObject, Boolean>) root -> {
                // Registered in the static initializer, so it is added once when the class loads;
                // roots that are not projects are never reported busy.
                if (root instanceof MdxProject) {
                    MdxProject mdxProject = (MdxProject)root;
                    return mdxProject.getDesignStudyManager().isRunning();
                }
                return false;
            });
        }
    }
}
