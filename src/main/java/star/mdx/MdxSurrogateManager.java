package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.common.RootObject;
import star.common.TableViewInterface;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxSurrogateNode;
import star.mdx.ui.tables.MdxSurrogateView;
import star.vis.EdtUtils;

/**
 * Manages MDX surrogates.
 */
@StarBean(display = "Surrogates",
          hint = "List of Surrogates used to approximate models")
public class MdxSurrogateManager extends ClientServerObjectManager<MdxSurrogate>
  implements TableViewInterface
{
  /**
   * Public constructor.
   * @param key object key
   */
  public MdxSurrogateManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxSurrogate.class;
  }

  /**
   * Returns the project.
   * @return the project
   */
  public MdxProject getProject() {
    return getDesignStudy().getMdxProject();
  }

  /**
   * Returns parent design study.
   * @return the design study
   */
  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getParent();
  }

  /**
   * Returns the surrogate with the given name.
   * @param name surrogate name.
   * @return the surrogate
   */
  public MdxSurrogate getSurrogate(String name) {
    return getObject(name);
  }

  /**
   * Returns the surrogates available in this manager.
   * @return the surrogates
   */
  public Collection<MdxSurrogate> getSurrogates() {
    return getObjects();
  }

  /**
   * Returns auto compute with study run flag.
   * @return flag
   */
  @StarBeanProperty(display = "Auto Compute",
                    hint = "Auto computes all surrogates at the end of Study run.")
  public boolean getAutoComputeWithStudyRun() {
    return getBoolean(AUTO_COMPUTE_WITH_STUDY_RUN_KEY);
  }

  /**
   * Sets auto compute with study run flag.
   * @param autoCompute flag
   */
  public void setAutoComputeWithStudyRun(boolean autoCompute) {
    set(AUTO_COMPUTE_WITH_STUDY_RUN_KEY, autoCompute);
  }

  /**
   * Creates a new surrogate.
   * @param studyResponse study response to create surrogate for.
   * @param surrogateType surrogate type.
   * @return surrogate
   */
  public MdxSurrogate createSurrogate(MdxStudyResponse studyResponse, MdxSurrogate.MdxSurrogateTypeEnum surrogateType) {

    NeoJournableArgument[] jArgs = new NeoJournableArgument[]{new NeoJournalObjectArg(studyResponse),
      new NeoEnumArg(surrogateType)};

    NeoProperty args = new NeoProperty();
    args.put(MdxSurrogateManager.STUDY_RESPONSE_TAG, studyResponse);
    args.put(MdxSurrogateManager.SURROGATE_TYPE_TAG, surrogateType.getValue());

    NeoProperty response = execute("MdxSurrogateManager.CreateSurrogate", args);
    MdxSurrogate surrogate =
      (MdxSurrogate) response.getObject("MdxSurrogate", getObjectRegistry());

    methodToJournal("createSurrogate", jArgs, surrogate, MdxSurrogate.class);

    return surrogate;
  }

  /**
   * Creates a new surrogate with no result. (Executes in an async manner)
   * @param studyResponse study response.
   * @param surrogateType surrogate type.
   */
  public void createSurrogateNoResult(MdxStudyResponse studyResponse, MdxSurrogate.MdxSurrogateTypeEnum surrogateType) {
    addPending();

    NeoProperty args = new NeoProperty();
    args.put("JournalMethod", "createSurrogate");
    args.put(MdxSurrogateManager.STUDY_RESPONSE_TAG, studyResponse);
    args.put(MdxSurrogateManager.SURROGATE_TYPE_TAG, surrogateType.getValue());
    execute("MdxSurrogateManager.CreateSurrogateNoResult", args);
  }

  /**
   * Creates a new surrogate.
   * @return surrogate.
   */
  public MdxSurrogate createSurrogate() {
    NeoProperty response = execute("MdxSurrogateManager.CreateSurrogate");
    MdxSurrogate r = (MdxSurrogate) response.getObject("MdxSurrogate", getObjectRegistry());

    methodToJournal("createSurrogate", r, MdxSurrogate.class);

    return r;
  }

  /**
   * Creates a new surrogate with no result. (Executes in an async manner)
   */
  public void createSurrogateNoResult() {
    addPending();

    NeoProperty args = new NeoProperty();
    args.put("JournalMethod", "createSurrogate");
    execute("MdxSurrogateManager.CreateSurrogateNoResult", args);
  }

  /**
   * Used to notify classes if a surrogate was created (Internal use only).
   * @param args property with surrogate
   */
  @Internal
  public void notifySurrogateCreated(NeoProperty args) {
    MdxSurrogate surrogate = (MdxSurrogate)
      args.getObjectKey("MdxSurrogate", getObjectRegistry()).getObject();
    removePending();

    String method = args.getString("JournalMethod");
    List<NeoJournableArgument> jArgsList = new ArrayList<NeoJournableArgument>();
    if (args.containsKey(MdxSurrogateManager.STUDY_RESPONSE_TAG) &&
        args.containsKey(MdxSurrogateManager.SURROGATE_TYPE_TAG)) {
      MdxStudyResponse response =
        (MdxStudyResponse) args.getObject(MdxSurrogateManager.STUDY_RESPONSE_TAG, getObjectRegistry());
      MdxSurrogate.MdxSurrogateTypeEnum type =
        args.getEnum(MdxSurrogateManager.SURROGATE_TYPE_TAG,
                     MdxSurrogate.MdxSurrogateTypeEnum.class);
      jArgsList.add(new NeoJournalObjectArg(response));
      jArgsList.add(new NeoEnumArg(type));
    }

    NeoJournableArgument[] jArgs =
      jArgsList.toArray(new NeoJournableArgument[jArgsList.size()]);
    methodToJournal(method, jArgs, surrogate, surrogate.getClass());

    selectAndExpandNode(surrogate);
  }

  /**
   * Selects and expands node for the surrogate.
   * @param surrogate surrogate
   */
  protected void selectAndExpandNode(MdxSurrogate surrogate) {
    EdtUtils.invoke(() -> {
      final RootObject root = RootObject.getInstance(MdxSurrogateManager.this);
      if (root != null && root.getRootProcessObject() != null) {
        final RootProcessNode rpn = root.getRootProcessObject().getRootProcessNode();
        if (rpn != null) {
          List<Node> nodes = new ArrayList<>();
          for (final Node node : rpn.getRootObjectView().getSelectedNodes()) {
            if (node instanceof MdxSurrogateNode) {
              nodes.add(node);
            }
          }
          nodes.add(RootProcessNode.getNode(rpn, surrogate));
          rpn.getRootObjectView().selectAndExpandNodes(nodes.toArray(new StarBeanNode[nodes.size()]));
        }
      }
    });
  }

  /**
   * Computes all surrogates.
   * @return flag.
   */
  public boolean computeAll() {
    methodToJournal("computeAll");
    return computeSurrogates(new ArrayList<MdxSurrogate>(this.getObjects()), false);
  }

  /**
   * Compute selected surrogates.
   * @param surrogates list of surrogates to compute.
   * @return flag.
   */
  public boolean computeSurrogates(List<MdxSurrogate> surrogates) {
    return computeSurrogates(surrogates, true);
  }

  /**
   * Compute selected surrogates (Internal use only).
   * @param surrogates list of surrogates to compute.
   * @param journal flag.
   * @return flag.
   */
  @Internal
  public boolean computeSurrogates(List<MdxSurrogate> surrogates, boolean journal) {
    if (journal) {
      methodToJournal("computeSurrogates",
        new NeoJournableArgument[]{
          new NeoJournalObjectListArg<MdxSurrogate>(MdxSurrogate.class, surrogates)
            });
    }
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, SURROGATES_TAG, surrogates);
    NeoProperty response = executeAndWait("MdxSurrogateManager.ComputeSurrogates", args);
    return response.containsKey(STATUS_TAG) ? response.getBoolean(STATUS_TAG) : false;
  }

  /**
   * Cross validates all surrogates.
   * @return flag.
   */
  public boolean crossValidateAll() {
    methodToJournal("crossValidateAll");
    return crossValidateSurrogates(new ArrayList<MdxSurrogate>(this.getObjects()), false);
  }

  /**
   * Cross validates the selected surrogates.
   * @param surrogates list of surrogates to cross validate.
   * @return flag.
   */
  public boolean crossValidateSurrogates(List<MdxSurrogate> surrogates) {
    return crossValidateSurrogates(surrogates, true);
  }

  /**
   * Cross validates the selected surrogates (Internal use only).
   * @param surrogates list of surrogates to cross validate.
   * @param journal flag.
   * @return flag.
   */
  @Internal
  boolean crossValidateSurrogates(List<MdxSurrogate> surrogates, boolean journal) {
    if (journal) {
      methodToJournal("crossValidateSurrogates",
        new NeoJournableArgument[]{
          new NeoJournalObjectListArg<MdxSurrogate>(MdxSurrogate.class, surrogates)
        });
    }
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, SURROGATES_TAG, surrogates);
    NeoProperty response = executeAndWait("MdxSurrogateManager.CrossValidateSurrogates", args);
    return response.containsKey(STATUS_TAG) ? response.getBoolean(STATUS_TAG) : false;
  }

  /**
   * Exports all surrogates.
   * @param fmuPath output fmu path.
   * @return flag.
   */
  @Internal
  public boolean exportToFmu(String fmuPath) {
    methodToJournal("exportToFmu", new NeoJournableArgument[]{new NeoStringArg(fmuPath)});
    return exportToFmu(new ArrayList<MdxSurrogate>(this.getObjects()), fmuPath, false);
  }

  /**
   * Exports the selected surrogates to the provided fmu path.
   * @param surrogates list of surrogates to export.
   * @param fmuPath output fmu path.
   * @return flag.
   */
  public boolean exportToFmu(List<MdxSurrogate> surrogates, String fmuPath) {
    return exportToFmu(surrogates, fmuPath, true);
  }

  /**
   * Exports the selected surrogates to the provided fmu path. (Internal use only).
   * @param surrogates list of surrogates to export.
   * @param fmuPath output fmu path.
   * @param journal flag.
   * @return flag.
   */
  @Internal
  boolean exportToFmu(List<MdxSurrogate> surrogates, String fmuPath, boolean journal) {
    if (journal) {
      methodToJournal("exportToFmu",
        new NeoJournableArgument[]{
          new NeoJournalObjectListArg<MdxSurrogate>(MdxSurrogate.class, surrogates),
          new NeoStringArg(fmuPath)
        });
    }
    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, SURROGATES_TAG, surrogates);
    args.put("fmuPath", fmuPath);
    NeoProperty response = executeAndWait("MdxSurrogateManager.ExportToFmu", args);
    return response.containsKey(STATUS_TAG) ? response.getBoolean(STATUS_TAG) : false;
  }

  /**
   * Returns whether the specified surrogates can be exported to fmu.
   * @param surrogates list of surrogates to export.
   * @return flag
   */
  @Internal
  public boolean canExportToFmu(List<MdxSurrogate> surrogates) {
    if (surrogates.size() == 0) {
      return false;
    }

    NeoProperty args = new NeoProperty();
    NeoCommandHelper.addClientServerObjectsTo(args, SURROGATES_TAG, surrogates);

    NeoProperty response = executeAndWait("MdxSurrogateManager.CanExportToFmu", args);
    return response.containsKey(STATUS_TAG) ? response.getBoolean(STATUS_TAG) : false;
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".getSurrogate(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxSurrogate.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  /**
   * Returns surrogate view if one is already created and opened.
   * @return surrogate view
   */
  private MdxSurrogateView hasSurrogateView() {
    MdxSurrogateView surrogateView = null;
    Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
    for (TopComponent tc: tcs) {
      if (tc == null || !(tc instanceof LayoutTopComponent)) {
        continue;
      }

      final LayoutTCView view = ((LayoutTopComponent) tc).getView();
      if (!(view instanceof MdxSurrogateView)) {
        continue;
      }

      final MdxSurrogateView sv = (MdxSurrogateView) view;
      if (this.getDesignStudy().equals(sv.getDesignStudy())) {
        surrogateView = sv;
        break;
      }
    }
    return surrogateView;
  }

  @Override
  public void openTableView() {
    methodToJournal("openTableView");

    if (RootObject.isHeadless()) {
      return;
    }

    MdxSurrogateView surrogateView = hasSurrogateView();
    if (surrogateView == null) {
      surrogateView = MdxSurrogateView.getNewMdxSurrogateView(this);
    }

    MdxProject project = getProject();
    RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode(project);
    LayoutTopComponent ltc = LayoutTopComponent.getInstance(project, rpn.getRootObjectView().getLookup(), surrogateView);
    ltc.setView(surrogateView);
    if (ltc.getView() == null || !ltc.getView().equals(surrogateView)) {
      ltc.setView(surrogateView);
    }
    ltc.open();
    ltc.requestActive();
    ltc.repaint();
  }

  @Override
  public void disconnect() {
    closeTableView();
    super.disconnect();
  }

  /**
   * Closes the table view.
   */
  private void closeTableView() {
    if (RootObject.isHeadless()) {
      return;
    }

    MdxSurrogateView surrogateView = hasSurrogateView();
    if (surrogateView != null) {
      surrogateView.closeNoFreeze(false);
    }
  }

  private static final String AUTO_COMPUTE_WITH_STUDY_RUN_KEY = "AutoComputeWithStudyRun";
  private static final String SURROGATES_TAG = "Surrogates";
  private static final String STATUS_TAG = "Status";
  private static final String STUDY_RESPONSE_TAG = "StudyResponse";
  private static final String SURROGATE_TYPE_TAG = "SurrogateType";
}
