package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.GroupableObjectManager;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Snapshots", hint = "Snapshots of Scenes and Plots from completed Studies")
public class MdxDesignViewManager extends GroupableObjectManager<MdxDesignView> implements MdxProjectChild {
  @StarField("Scene Snapshot")
  public final static String NEW_SCENE_VIEW_NAME = Localizer.getField("NEW_SCENE_VIEW_NAME");
  @StarField("Plot Snapshot")
  public final static String NEW_PLOT_VIEW_NAME = Localizer.getField("NEW_PLOT_VIEW_NAME");

  public MdxDesignViewManager(ClientServerObjectKey key) {
    super(key);
  }

  public int childOrder() {
    return 3;
  }

  public boolean childVisible() {
    return true;
  }

  /**
   * Given a design study view name return the approriate design study view
   */
  public MdxDesignView getDesignView(String name) {
    return (MdxDesignView)getObject(name);
  }

  public Collection<MdxDesignView> getDesignViews() {
    return getObjects();
  }

  public boolean deleteChildren(final Collection<? extends MdxDesignView> designViews) {
    deleteDesignViews(new ArrayList<>(designViews));
    return true;
  }

  /** Delete a single design view */
  public void deleteDesignView(final MdxDesignView designView) {
    deleteDesignViews(Collections.singleton(designView));
  }

  public void deleteDesignViews(final Collection<MdxDesignView> designViews) {
    for (MdxDesignView designView : designViews) {
      designView.disableInteraction();
      designView.prepareForKill();
    }
    removeObjects(new ArrayList<>(designViews));
  }

  @Override
  @StarBeanProperty(display = "Children", hint = "Number of Children")
  public int getChildrenCount() {
    return super.getChildrenCount();
  }

  /** Creates a scene view with the given name. Note that this is generally used internal to mdx
   *  Simmate, so you probably want to call {@link #createDesignSceneView()} instead of this */
  public MdxDesignSceneView createDesignSceneView(String name) {
    NeoJournableArgument[] argsArray = { new NeoStringArg(name) }; // arg names need to match the
                                                                   // method
    methodToJournal("createDesignSceneView", argsArray);
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    NeoProperty response = execute("CreateDesignSceneView", args);
    return (MdxDesignSceneView)response.getObjectKey("MdxDesignSceneView", getObjectRegistry())
                                       .getObject();
  }

  /** Creates a plot view with the given name. Note that this is generally used internal to mdx
   *  Simmate, so you probably want to call {@link #createDesignPlotView()} instead of this */
  public MdxDesignPlotView createDesignPlotView(String name) {
    NeoJournableArgument[] argsArray = { new NeoStringArg(name) }; // arg names need to match the
                                                                   // method
    methodToJournal("createDesignPlotView", argsArray);
    NeoProperty args = new NeoProperty();
    args.put("Name", name);
    NeoProperty response = execute("CreateDesignPlotView", args);
    return (MdxDesignPlotView)response.getObjectKey("MdxDesignPlotView", getObjectRegistry())
                                      .getObject();
  }

  public void createDesignSceneView() {
    methodToJournal("createDesignSceneView"); // arg names need to match
                                                                  // the method
    NeoProperty args = new NeoProperty();
    args.put("Name", NEW_SCENE_VIEW_NAME);
    execute("CreateDesignSceneViewNoResult", args);
  }

  public void createDesignPlotView() {
    methodToJournal("createDesignPlotView"); // arg names need to match
                                                                  // the method
    NeoProperty args = new NeoProperty();
    args.put("Name", NEW_PLOT_VIEW_NAME);
    execute("CreateDesignPlotViewNoResult", args);
  }

  public void notifyExit() {
    for (MdxDesignView s : getDesignViews()) {
      s.notifyExit();
      s.disableInteraction();
    }
  }

  @Override
  public String journalChild(ClientServerObject child) {
    if (child instanceof MdxDesignView) {
      return child.getTypeCast(asJournalSymbol() + ".getDesignView(" + child.getAsStringArg() + ")");
    }
    return super.journalChild(child);
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesignView.class;
  }

  /** Update all of the views with this design */
  public void updateAllViewsWithDesign(final MdxDesign design) {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesign", design);
    args.put("MdxDesignViewManager", this);
    execute("MdxUpdateAllViewsWithDesign", args);
    NeoJournableArgument[] argsArray = {new NeoJournalObjectArg(design),};
    methodToJournal("updateAllViewsWithDesign", argsArray);
  }
}
