/*
 * Wraps a scene in a view component. Construction initializes the scene, puts a layered pane
 * holding the aspect-ratio panel in the centre, and fills the plot tree. Activation tells the
 * scene it is active and refreshes the plot tree. Deactivation informs the scene's interactor, and
 * closing notifies the scene. The window title is rebuilt from the scene's name and applied on the
 * event thread.
 */
package star.mdx.ui;

import java.awt.BorderLayout;

import javax.swing.JLayeredPane;

import star.common.ui.ViewObjectView;
import star.coremodule.ApplicationManager;
import star.mdx.MdxScene;
import star.vis.EdtUtils;
import star.vis.GenericInteractor;
import star.vis.SceneInterface;
import star.vis.SceneInterfaceProvider;

/**
 * Simple ViewObjectView wrapper class around an MdxScene
 *
 */
public class MdxSceneView extends ViewObjectView implements SceneInterfaceProvider
{

    public MdxSceneView(MdxScene mdxScene)
    {
        super(mdxScene);
        mdxScene.initialize();

        _layeredPane = new MdxSceneLayeredPane(mdxScene);
        // The pane itself does not take focus.
        _layeredPane.setFocusable(false);
        _layeredPane.add(getAspectRatioPanel(), JLayeredPane.DEFAULT_LAYER);
        add(_layeredPane, BorderLayout.CENTER);
        updateScenePlotTree(false);
    }

    public MdxSceneLayeredPane getSceneLayeredPane() {
	return _layeredPane;
    }

    public MdxScene  getScene() {
        return (MdxScene)getViewObject();
    }

    @Override
    public SceneInterface getSceneInterface() {
	// Returns the scene only when it also implements the scene interface; otherwise null.
	if (getScene() instanceof SceneInterface) {
	    return (SceneInterface)getScene();
	}

	return null;
    }

    @Deprecated
    public void setScene(MdxScene scene)
    {
    }

    @Override
    public void componentDeactivated()
    {
        super.componentDeactivated();
        MdxScene scene = getScene();
        if (scene != null)
        {
            // Both the scene and its interactor are null-checked, so either missing leaves just
            // the base deactivation.
            GenericInteractor interactor = scene.getGenericInteractor();
            if (interactor != null)
            {
                interactor.sceneDeactivated();
            }
        }
    }

    @Override
    protected void componentActivatedSpecific()
    {
        // Set the current active scene handler
        MdxScene scene = getScene();
        scene.sceneActivated();
        // Update plots in the plot tree
        updateScenePlotTree(true);
    }

    @Override
    protected void componentClosedSpecific()
    {
        MdxScene scene = getScene();
        if (scene != null)
            scene.notifySceneViewClosed();
    }

    /** Resets the display name to the scene name. */
    public void setDisplayName()
    {
        MdxScene scene = getScene();
        if (scene != null && scene.isConnected())
        {
            String name = scene.getSceneViewName();
            // With more than one active root object, the root's presentation name is prefixed: a
            // root named P and a scene named S give P-S.
            if (ApplicationManager.getSingleton().getActiveRootProcessObjects().size() > 1
                    && scene.getRootObject() != null)
            {
                name = scene.getRootObject().getPresentationName() + "-" + name;
            }
            // Copied into a final local so the anonymous runnable can read it.
            final String finalName = name;

            // invokeLater queues the title change on the event thread instead of setting it
            // immediately.
            EdtUtils.invokeLater(new Runnable()
            {
                public void run()
                {
                    MdxSceneView.this.setDisplayName(finalName);
                }
            });
        }
    }

    private MdxSceneLayeredPane _layeredPane = null;
}
