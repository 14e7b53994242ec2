package star.mdx.ui;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

import star.mdx.MdxScene;

/**
 * A JLayeredPane which stores a reference to its MdxScene.
 */
public class MdxSceneLayeredPane extends JLayeredPane {

    /** Constructs a MdxSceneLayeredPane. */
    public MdxSceneLayeredPane(MdxScene scene) {
	_scene = scene;
    }

    public MdxScene getScene() {
	return _scene;
    }

    /**
     * Removes a component from this container.
     *
     * @param comp the component to be removed
     */
    public void removeComponent(JComponent comp) {
	int c = getIndexOf(comp);
	remove(c);
    }

    private MdxScene _scene = null;
}
