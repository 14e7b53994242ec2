/*
 * Looks up the scene view shown in the selected tab of the NetBeans window system's editor mode,
 * and the scene it displays, returning null when nothing matches.
 */
package star.mdx;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import star.annotation.Internal;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.mdx.ui.MdxSceneView;

@Internal
public class MdxSceneUtils {
    private static final String EDITOR_TAG = "editor";
    /**
     * Returns null when the editor mode is missing, no tab is selected, the tab is not a
     * LayoutTopComponent, or its view is not an MdxSceneView.
     */
    public static MdxSceneView getCurrentSceneView() {
        Mode mode = WindowManager.getDefault().findMode(EDITOR_TAG);
        if (mode != null) {
            TopComponent topComponent = mode.getSelectedTopComponent();
            if (topComponent != null) {
                if (topComponent instanceof LayoutTopComponent) {
                    if (((LayoutTopComponent) topComponent).getView() instanceof MdxSceneView) {
                        return (MdxSceneView)((LayoutTopComponent) topComponent).getView();
                    }
                }
            }
        }
        return null;
    }

    public static MdxScene getCurrentScene() {
        MdxSceneView sceneView = MdxSceneUtils.getCurrentSceneView();
        if (sceneView != null) {
            return sceneView.getScene();
        }
        return null;
    }
}
