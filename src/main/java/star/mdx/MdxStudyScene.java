/*
 * Wraps a scene object that may be linked to a reference scene, stored as a child under a fixed
 * key. When that link exists, the presentation name and the reference simulation are taken from
 * the reference scene. Otherwise the name comes from a stored string property and the simulation
 * is null. The deprecated format accessors delegate to the base class's export-format methods.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(
    display = "Study Scene",
    hint = "Scene to be saved for each completed Design",
    visualId = "SceneNodeIcon"
)
public class MdxStudyScene extends MdxVisObjectBase {

    private final static String REF_SCENE_KEY = "ReferenceScene";
    private final static String SCENE_NAME_TAG = "sceneName";
    /**
     * Create a MdxStudyScene
     */
    public MdxStudyScene(final ClientServerObjectKey key) {
        super(key);
    }

    public MdxReferenceSimulation getReferenceSimulation() {
        MdxReferenceSimulation refSim = null;
        // Without a linked reference scene, refSim stays null and is returned as is.
        if (hasReferenceScene()) {
            refSim = getReferenceScene().getReferenceSimulation();
        }
        return refSim;
    }
    
    public MdxStudySceneManager getStudySceneManager() {
        // The cast throws ClassCastException if the parent is not a study scene manager.
        return (MdxStudySceneManager)getParent();
    }

    /**
     * Get the file format for the scene file, e.g., PNG, CSV.
     *
     * @return The file format
     */
    @Deprecated
    public MdxVisFormatEnum getSceneFormat() {
       return getFirstExportFormat();
    }

    /**
     * Select the file format for the scene file, e.g., PNG, CSV.
     *
     * @param formatType The MdxVisFormatEnum
     */
    @Deprecated
    public void setSceneFormat(MdxVisFormatEnum formatType) {
        selectSingleExportFormat(formatType);
    }

    public boolean hasReferenceScene() {
        return (getReferenceScene() == null) ? false : true;
    }

    public MdxReferenceScene getReferenceScene() {
        return (MdxReferenceScene) getClientServerObject(REF_SCENE_KEY);
    }

    @Override
    public String getPresentationName() {
        if (getReferenceScene() != null) {
            return getReferenceScene().getPresentationName();
        }
        // This is the fallback when no reference scene is linked.
        return getString(SCENE_NAME_TAG);
    }
}
