/*
 * Backs a snapshot scene whose design study, design set, current design, lock flag and output
 * format are stored as tagged properties on the client-server object. Each selector-input getter
 * builds a picker seeded with the stored value, and the matching setter writes back the first
 * selected instance, or null when nothing is selected. The next, previous, first and last
 * navigation methods send a named server command with this view as argument, re-render the
 * drawable scene, then journal the call, and they do nothing while the view is locked. The
 * next/previous availability checks block for a server reply and read a boolean from it.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.IntVector;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(
    display    = "Snapshot",
    hint       = "Snapshot of a specific ${Branding.STAR_CCM_PRODUCT_NAME} Scene/Plot",
    visualId   = "SnapshotIcon")
public class MdxDesignView extends MdxScene implements MdxDesignSelector {
  /**
   * Key used to retrieve a boolean indicating if this view is locked in
   * place (doesn't change based on selected design).
   */
  public final static String IS_VIEW_LOCKED_TAG = "isViewLocked";

  /** This is the tag for the StarInputs for the views **/
  public final static String DESIGN_INPUT_TAG = "Design";

  /** The design study the snapshot is supposed to get data from */
  private final static String DESIGN_STUDY_TAG = "designStudy";

  /** The design set the snapshot is supposed to get data from */
  private final static String DESIGN_SET_TAG = "DesignSet";

  /**
   * The design this scene was derived from - used to determine where the scene
   * will try to go if you go to different design.
   */
  private final static String DESIGN_TAG = "design";
  
  /**
   * Property key for the snapshot output format, read back through getEnum as an MdxVisFormatEnum.
   */
  private static final String SNAPSHOT_FORMAT_TAG = "SnapshotFormat";

  public MdxDesignView(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Get the manager of this object.
   *
   * @return the manager.
   */
  public MdxDesignViewManager getDesignViewManager() {
    // The cast assumes the parent is a view manager; any other parent type throws
    // ClassCastException.
    return (MdxDesignViewManager) getParent();
  }

  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getClientServerObject(DESIGN_STUDY_TAG);
  }

  /**
   * Stores the study through setSilently, where setDesignStudy uses set.
   */
  public void setDesignStudySilently(MdxDesignStudy study) {
    setSilently(DESIGN_STUDY_TAG, study);
  }

  public void setDesignStudy(MdxDesignStudy study) {
    set(DESIGN_STUDY_TAG, study);
  }

  @StarBeanProperty(
      display = "Design Study",
      hint = "Display results from this Design Study",
      index = 0)
  public ObjectSelectorInput getDesignStudyInput() {
    // The selector's candidates come from this view's root object, filtered by the
    // studies-with-snapshots filter model, with the current study preselected.
    RootObject root =
        ApplicationManager
            .getSingleton()
            .getRootObject(this);

    SelectorDescriptor descriptor =
        new SelectorDescriptor.Builder(root, FilterModel.MdxStudyWithSnapshotsFilterModel)
            .selectionType(ModelDescriptor.SelectionType.Single)
            .selected(getDesignStudy())
            .context(new CsoKeyProvider[] {this})
            .build();
    return new ObjectSelectorInput(descriptor);
  }

  public void setDesignStudyInput(final ObjectSelectorInput input) {
    Collection<MdxDesignStudy> objects = input.getSelectedInstances();
    // An empty selection clears the stored study; with several selected, only the first one the
    // iterator returns is kept.
    if (objects.isEmpty()) {
      setDesignStudy(null);
    } else {
      final MdxDesignStudy study = objects.iterator().next();
      setDesignStudy(study);
    }
  }
  
  public MdxDesignSet getDesignSet() {
    return (MdxDesignSet) getClientServerObject(DESIGN_SET_TAG);
  }

  public void setDesignSet(MdxDesignSet set) {
    set(DESIGN_SET_TAG, set);
  }

  @StarBeanProperty(
      display = "Design Set",
      hint = "Limit Designs to those in this Design Set",
      index = 1)
  public ObjectSelectorInput getDesignSetInput() {
    RootObject root =
        ApplicationManager
            .getSingleton()
            .getRootObject(this);
    
    // The picker is SingleRequired once a set is stored and Single while none is. For example,
    // with no set stored the picker opens as Single; after one is chosen, later pickers open as
    // SingleRequired.
    ModelDescriptor.SelectionType selectionType = ModelDescriptor.SelectionType.SingleRequired;
    MdxDesignSet designSet = getDesignSet();
    if (designSet == null) {
      selectionType = ModelDescriptor.SelectionType.Single;
    }

    SelectorDescriptor descriptor =
        new SelectorDescriptor.Builder(root, FilterModel.MdxDesignSetsFilterModel)
            .selectionType(selectionType)
            .selected(designSet)
            .context(new CsoKeyProvider[] {this})
            .build();
    return new ObjectSelectorInput(descriptor);
  }

  public void setDesignSetInput(final ObjectSelectorInput input) {
    Collection<MdxDesignSet> objects = input.getSelectedInstances();
    // Empty selection clears the set; otherwise only the iterator's first instance is stored.
    if (objects.isEmpty()) {
      setDesignSet(null);
    } else {
      final MdxDesignSet designSet = objects.iterator().next();
      setDesignSet(designSet);
    }
  }

  public MdxVisFormatEnum getSnapshotFormat() {
    return (MdxVisFormatEnum) getEnum(SNAPSHOT_FORMAT_TAG, MdxVisFormatEnum.class);
  }

  public void setSnapshotFormat(MdxVisFormatEnum type) {
    set(SNAPSHOT_FORMAT_TAG, type);
  }

  @StarBeanProperty(
    expert = true,
    display = "Lock Design",
    hint = "Lock Snapshot to current Design", index = 3)
  public boolean getIsViewLocked() {
    // Both the navigation methods and canResetCurrentDesign read this flag to decide whether to
    // act.
    return getBoolean(IS_VIEW_LOCKED_TAG);
  }

  protected void setIsViewLockedSilently(boolean val) {
    setSilently(IS_VIEW_LOCKED_TAG, val);
  }

  public void setIsViewLocked(boolean val) {
    set(IS_VIEW_LOCKED_TAG, val);
  }

  public MdxDesign getDesign() {
    return (MdxDesign) getClientServerObject(DESIGN_TAG);
  }

  public void setDesign(MdxDesign design) {
    set(DESIGN_TAG, design);
  }

  @StarBeanProperty(
      display = "Design",
      expert = true,
      hint = "Current selected Design within the specified Design Set",
      index = 4,
      // Suppress the "Group By" property for this input
      booleanValues = { @StarBeanProperty.BooleanValue(key = "AllowGrouping", value = false) })
  public ObjectSelectorInput getDesignInput() {
    RootObject root =
        ApplicationManager
            .getSingleton()
            .getRootObject(this);

    SelectorDescriptor descriptor =
        new SelectorDescriptor.Builder(root, FilterModel.MdxDesignFilterModel)
            .selectionType(ModelDescriptor.SelectionType.Single)
            .selected(getDesign())
            .context(new CsoKeyProvider[] {this})
            .build();
    return new ObjectSelectorInput(descriptor);
  }

  public void setDesignInput(ObjectSelectorInput input) {
    Collection<MdxDesign> objects = input.getSelectedInstances();
    // Same pattern as the other setters: null on empty, else the first selected design.
    if (objects.isEmpty()) {
      setDesign(null);
    } else {
      setDesign(objects.iterator().next());
    }
  }

  @Override
  public boolean isEmpty() {
    // Reports non-empty regardless of which properties are set.
    return false;
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // The prefix is only used for the annotation manager; every other child takes the journal text
    // from the superclass instead.
    String j = asJournalSymbol() + ".";
    if (child == getAnnotationPropManager()) {
      j += "getAnnotationPropManager()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }

  @Override
  public Collection<Object> getChildren() {
    // Copying super's children into a new Vector means the insertion below changes only this list.
    Vector<Object> keys = new Vector<Object>(super.getChildren());

    // list us by children order !!
    int index = 0;
    // The annotation manager, when present, is inserted at position 0, ahead of every inherited
    // child; index++ lets further front insertions follow it in order.
    if (getAnnotationPropManager() != null) {
      keys.add(index++, getAnnotationPropManager());
    }

    return keys;
  }

  /**
   * Map this snapshot to have all the same properties that the one from the
   * given design
   */
  public void openSceneFromDesign(final MdxDesign design) {
    // Unlike the navigation methods, this runs even when the view is locked. The server command
    // receives both the design and this view, the scene is re-rendered, and the design is
    // journaled as the call's argument.
    NeoProperty args = new NeoProperty();
    args.put("MdxDesign", design);
    args.put("MdxDesignView", this);
    execute("MdxOpenSceneFromDesign", args);
    getDrawableScene().render();
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(design),};
    methodToJournal("openSceneFromDesign", argsArray);
  }

  /**
   * Open the next scene associated with this view.
   * <p>
   * If the view is locked, this call will be ignored.
   */
  public void openNextScene() {
    // Returning early skips the server command, the render and the journal entry, so a locked view
    // records nothing.
    if (getIsViewLocked()) {
      return;
    }

    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    // The command's reply is not read; the scene is re-rendered afterwards so the new state
    // becomes visible.
    execute("MdxOpenNextScene", args);
    getDrawableScene().render();
    methodToJournal("openNextScene");
  }

  /**
   * Open the previous scene associated with this view.
   *
   * <p>If the view is locked, this call will be ignored.
   */
  public void openPreviousScene() {
    // Same early return as openNextScene: a locked view sends, renders and journals nothing.
    if (getIsViewLocked()) {
      return;
    }

    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    execute("MdxOpenPreviousScene", args);
    getDrawableScene().render();
    methodToJournal("openPreviousScene");
  }

  /**
   * Open the first scene associated with this view.
   *
   * If the view is locked, this call will be ignored.
   */
  public void openFirstScene() {
    // Ignored while locked, like the other navigation methods.
    if (getIsViewLocked()) {
      return;
    }

    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    execute("MdxOpenFirstScene", args);
    getDrawableScene().render();
    methodToJournal("openFirstScene");
  }

  /**
   * Open the last scene associated with this view.
   *
   * <p>If the view is locked, this call will be ignored.
   */
  public void openLastScene() {
    // Ignored while locked, like the other navigation methods.
    if (getIsViewLocked()) {
      return;
    }

    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    execute("MdxOpenLastScene", args);
    getDrawableScene().render();
    methodToJournal("openLastScene");
  }

  @Override
  public boolean hasNextDesign() {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    // executeAndWait blocks until the server replies; the answer is read from the canOpenNextScene
    // key of that reply.
    NeoProperty response = executeAndWait("MdxCanOpenNextScene", args);

    return response.getBoolean("canOpenNextScene");
  }

  @Override
  public boolean hasPreviousDesign() {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);
    // Mirrors hasNextDesign, reading canOpenPreviousScene from the blocking reply.
    NeoProperty response = executeAndWait("MdxCanOpenPreviousScene", args);

    return response.getBoolean("canOpenPreviousScene");
  }

  @Override
  public void selectNextDesign() {
    // Delegating to openNextScene means the lock check also applies to selection through the
    // selector interface.
    openNextScene();
  }

  @Override
  public void selectPreviousDesign() {
    openPreviousScene();
  }

  @Override
  public void selectFirstDesign() {
    openFirstScene();
  }

  @Override
  public void selectLastDesign() {
    openLastScene();
  }

  @Override
  public boolean canResetCurrentDesign() {
    // Reset is offered only while the view is unlocked, matching the check in resetCurrentDesign.
    return !getIsViewLocked();
  }

  @Override
  public void resetCurrentDesign() {
    // Needs a stored study and an unlocked view; the reset itself is done by the study's design
    // collection, not by this view.
    if ((getDesignStudy() != null) && !getIsViewLocked()) {
      getDesignStudy().getDesigns().resetCurrentDesign();
    }
  }
  
  @Internal
  public Collection<MdxVisFormatEnum> getAvailableSnapshotFormats() {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignView", this);


    // Sends the integer value of every MdxVisFormatEnum constant so the server can reply with the
    // subset it supports.
    final IntVector intVec = new IntVector();
    for (MdxVisFormatEnum fmt : MdxVisFormatEnum.class.getEnumConstants()) {
      intVec.add(fmt.getValue());
    }
    args.put("SnapshotFormats", intVec);
    
    NeoProperty response = execute("MdxGetAvailableSnapshotFormats", args);
    
    final IntVector allowedIntVec = response.getIntVector("SnapshotFormats");
    
    // Each returned integer is mapped back to its enum constant, keeping the reply's order. For
    // example, a reply holding two format values yields a two-element list of those constants.
    Collection<MdxVisFormatEnum> availableFormats = 
        allowedIntVec.stream()
          .map(ifmt -> (MdxVisFormatEnum) SerializableEnum.Utils.getElement(MdxVisFormatEnum.class, ifmt))
          .collect(Collectors.toList());
    return availableFormats; 
  }
}
