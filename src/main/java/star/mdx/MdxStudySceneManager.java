package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Contains a collection of MdxStudyScene objects. Each MdxStudyScene may
 * contain a MdxReferenceScene.
 */
@StarBean(
    display = "Scenes",
    hint = "Scenes to be saved for each completed Design"
)
public class MdxStudySceneManager extends ClientServerObjectManager<MdxStudyScene> {

    /**
     * The cast in getReferenceSceneGroup assumes the child stored under this key is an
     * MdxReferenceSceneGroup.
     */
    private final static String REFERENCE_SCENE_GROUP_KEY = "ReferenceSceneGroup";
    
    /**
     * Display list rebuilt by refreshScenes. getChildren returns this same Vector, which the next
     * refresh clears and refills.
     */
    Vector<Object> _children = new Vector<Object>();

    /**
     * Create a MdxStudySceneManager
     * 
     * @param key The ClientServerObjectKey
     */
    public MdxStudySceneManager(final ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Returns the ObjectSelectorInput for the Reference Scene Group. This can
     * be accessed via the application API and changed using the "editor" of the
     * object selector similar to the STAR-CCM+ user interface.
     *
     * @return The ObjectSelectorInput containing the current ReferenceScenes
     * (also accessible via {@link #getReferenceSceneGroup}
     */
    @StarBeanProperty(
        display = "Scenes",
        hint = "Select reference scenes",
        index = 3
    )
    public ObjectSelectorInput getReferenceSceneGroupInput() {
        return new ObjectSelectorInput(getReferenceSceneGroup());
    }

    /**
     * Sets the ReferenceSceneGroup used in the Report. The ObjectSelectorInput
     * passed in can be used to remove and add reference scenes,
     *
     * @param tsi The ObjectSelectorInput containing the new
     * ReferenceSceneGroup to use
     */
    public void setReferenceSceneGroupInput(final ObjectSelectorInput tsi) {
        getReferenceSceneGroup().setObjects(tsi.getSelectedInstances());
    }

    /**
     * Access to the ReferenceScenes being used in the Report
     *
     * @return The ReferenceSceneGroup
     */
    public MdxReferenceSceneGroup getReferenceSceneGroup() {
        return (MdxReferenceSceneGroup) getClientServerObject(REFERENCE_SCENE_GROUP_KEY);
    }

    public boolean autoExpand() {
        return true;
    }
    
    /**
     * Return the MdxDesignStudy that this manager resides in.
     *
     * @return The MdxDesignStudy
     */
    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy) getParent();
    }

    /**
     * Returns the MdxStudyScene with the specified name.
     *
     * @param name The name of the MdxStudyScene
     * @return The MdxStudyScene with prescribed name
     */
    public MdxStudyScene getStudyScene(final String name) {
        return getObject(name);
    }

    /**
     * Returns a Collection of all MdxStudyScene objects.
     *
     * @return Collection of all MdxStudyScene objects
     */
    public Collection<MdxStudyScene> getStudyScenes() {
        return getObjects();
    }

    /**
     * Create an MdxStudyScene linked with the provided reference scene.
     *
     * @param refScene The input reference scene
     * @return The created MdxStudyScene
     */
    public MdxStudyScene createStudyScene(MdxReferenceScene refScene) {

        final NeoProperty args = new NeoProperty();
        
        // A null scene, or a scene without a reference simulation, sends empty names to the
        // server.
        String refSceneName = (refScene != null) ? refScene.getPresentationName() : "";
        args.put("RefSceneName", refSceneName);
        String simFile = "";
        if (refScene != null){
            MdxReferenceSimulation refSim = refScene.getReferenceSimulation();
            simFile = (refSim != null) ? refSim.getSimFile() : "";
        }
        args.put("SimFile", simFile);

        final NeoProperty response = execute("CreateStudyScene", args);

        // The journal entry is written after creation so that it can record r as the result.
        final MdxStudyScene r
                = (MdxStudyScene) response.getObject("MdxStudyScene", getObjectRegistry());

        final NeoJournableArgument jArgs[] = {
            new NeoJournalObjectArg(refScene)
        };
        methodToJournal(
                "createStudyScene",
                jArgs,
                r,
                MdxStudyScene.class);
        return r;
    }

    /**
     * Delete a group of MdxStudyScene objects.
     *
     * @param scenes Group of MdxStudyScene objects to be deleted.
     * @return Default true.
     */
    public boolean deleteChildren(Collection<? extends MdxStudyScene> scenes) {
        // Copied because removeStudyScenes takes Collection<MdxStudyScene>, which a wildcard
        // collection cannot be passed as.
        removeStudyScenes(new ArrayList<MdxStudyScene>(scenes));
        return true;
    }
    
    public void removeStudyScene(final MdxStudyScene studyScene) {
        removeStudyScenes(Collections.singleton(studyScene));
    }

    public void removeStudyScenes(final Collection<MdxStudyScene> studyScenes) {
        // The removal is journaled first, then sent to the server. An empty collection still
        // produces both.
        methodToJournal("removeStudyScenes", new NeoJournableArgument[]{new NeoJournalObjectListArg(MdxStudyScene.class, new ArrayList<MdxStudyScene>(studyScenes))});

        final NeoProperty args = new NeoProperty();
        Vector<MdxStudyScene> studySceneVec = new Vector<MdxStudyScene>(studyScenes);
        NeoCommandHelper.addClientServerObjectsTo(args, "MdxStudyScenes", studySceneVec);
        execute("RemoveStudyScenes", args);

    }

    /**
     * Link an existing MdxStudyScene to a different reference scene.
     *
     * @param studyScene Input MdxStudyScene
     * @param refScene New MdxReferenceScene to use
     */
    public void relinkStudyScene(MdxStudyScene studyScene, MdxReferenceScene refScene) {
        NeoJournableArgument argsArray[] = {
            new NeoJournalObjectArg(studyScene),
            new NeoJournalObjectArg(refScene)
        };
        methodToJournal("relinkStudyScene", argsArray);

        final NeoProperty args = new NeoProperty();
        args.put("MdxStudyScene", studyScene);
        args.put("MdxReferenceScene", refScene);
        execute("RelinkStudyScene", args);

        // The scene may move to another simulation's folder, so the grouping is rebuilt.
        refreshScenes();
    }

    /**
     * Add an existing MdxReferenceScene to the reference scene group.
     *
     * @param refScene Input MdxReferenceScene
     */
    public void addReferenceScene(MdxReferenceScene refScene) {
        MdxReferenceSceneGroup refSceneGroup = getReferenceSceneGroup();
        // Does nothing if the scene is already in the group. Otherwise the updated contents go
        // back through setObjects.
        if (!refSceneGroup.has(refScene)) {
            refSceneGroup.add(refScene);
            setReferenceSceneGroupInput(new ObjectSelectorInput(refSceneGroup));
        }
    }

    /**
     * At most one reference simulation gives a flat list. More than one groups scenes into one
     * MdxStudySceneFolder per simulation, in HashMap order.
     */
    public void refreshScenes() {
        _children.clear();
        MdxDesignStudy designStudy = getDesignStudy();
        if (designStudy.getReferenceSimulationGroup().getChildrenCount()<=1){
            _children.addAll(getStudyScenes());
        }
        else if (designStudy.getReferenceSimulationGroup().getChildrenCount()>1){
        
            HashMap<MdxReferenceSimulation, Vector<Object>> simToScenes = 
                new HashMap<MdxReferenceSimulation, Vector<Object>>();

            for (MdxStudyScene scene : getStudyScenes()){
                MdxReferenceSimulation refSim = scene.getReferenceSimulation();
                if (simToScenes.containsKey(refSim)){
                    // A scene already listed under its simulation is not added twice.
                    if (!simToScenes.get(refSim).contains(scene)){
                        simToScenes.get(refSim).add(scene);
                    }
                }
                else{
                    Vector<Object> scenes = new Vector<Object>();
                    scenes.add(scene);
                    simToScenes.put(refSim, scenes);
                }
            }

            for (Map.Entry<MdxReferenceSimulation, Vector<Object>> entry : simToScenes.entrySet()){
                MdxReferenceSimulation refSim = entry.getKey();

                Vector<Object> scenes = simToScenes.get(refSim);

                // Scenes without a reference simulation stay at the top level. This also keeps a
                // null simulation out of MdxStudySceneFolder.
                if (refSim == null){
                    _children.addAll(scenes);
                    continue;
                }

                MdxStudySceneFolder sceneFolder = new MdxStudySceneFolder(refSim, designStudy);
                sceneFolder.setChildren(scenes);
                
                _children.add(sceneFolder);
            }
        }
    }
    
    @Override
    public Collection<Object> getChildren() {
        // Rebuilds on every call so the grouping matches the current simulation count.
        refreshScenes();
        return _children;
    }

    /**
     * Allows custom handling of child objects for journaling. This is an
     * internal method and should generally not be used.
     */
    @Override
    public String journalChild(final ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // The reference group is journaled as its accessor call. All other children use the
        // default form.
        if (child == getReferenceSceneGroup()) {
            j += "getReferenceSceneGroup()";
        } else {
            j = super.journalChild(child);
        }

        return j;
    }

    /**
     * Provides information to the UI to determine what types of objects may be
     * created.
     *
     * @return MdxStudyScene
     */
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxStudyScene.class;
    }
}
