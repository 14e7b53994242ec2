/*
 * Client-side view of one design that reads stored properties by string tag: its state, index,
 * feasibility, performance value, file names and post-update status. It also reaches child
 * managers for parameters, reports, scenes, plots, monitors and log messages by tag. Integer
 * properties for the state and the post status are turned into enum constants by ordinal. The five
 * managers are listed first among the tree children, and each journals as its own accessor call.
 * The full directory path is fetched by a server command rather than read from a stored property.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.mdx.ui.dialogs.MdxDesignDetailsDialog;

@StarBean(display = "Design", hint = "a design")
public class MdxDesign extends NamedObject {

  /**
   * Public tags name properties that other code may read directly; the private ones below are used
   * only through this class's accessors.
   */
  public final static String PERFORMANCE_VALUE_TAG = "performanceVal";
  public final static String INDEX_TAG = "Index";
  public final static String IS_FEASIBLE_KEY = "IsFeasible";
  public final static String DESIGN_STATE_TAG = "designState";

  private final static String DESIGN_PARAMETERS_TAG = "designParameters";
  private final static String DESIGN_REPORTS_TAG = "designReports";
  private final static String DESIGN_SCENES_TAG = "designScenes";
  private final static String DESIGN_PLOTS_TAG = "designPlots";
  private final static String DESIGN_MONITORS_TAG = "DesignMonitors";
  private final static String DESIGN_RELATIVE_PATH_TAG = "designRelativePath";
  private final static String GET_DIR_PATH_TAG = "MdxDesign.GetDirPath";
  private final static String LOG_MESSAGES_TAG = "LogMessages";
  private final static String LOG_FILENAME_TAG = "LogFileName";
  private final static String SIM_FILENAME_TAG = "SimFileName";
  private final static String UPDATE_POST_STATUS_TAG = "UpdatePostStatus";
  private static final String CURRENT_COMPUTING_RESOURCE_TAG = "CurrentComputingResource";

  public final static double DEFAULT_PERFORMANCE = -1.0e99;

  @StarField("Performance Value for the Design")
  public static final String PERFORMANCE_VALUE_HINT  = Localizer.getField("PERFORMANCE_VALUE_HINT");

  public MdxDesign(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * This return the current state of the design
   *
   * @return Design State.
   */
  public MdxDesignStateEnum getDesignState() {
    // The stored int is used as an ordinal into MdxDesignStateEnum.values(), so the server's
    // numbering must match the enum's declaration order; an index outside the array throws
    // ArrayIndexOutOfBoundsException.
    int i = getInt(DESIGN_STATE_TAG);
    return MdxDesignStateEnum.values()[i];
  }

  /**
   * This returns true of design is in a completed state, either completed or failed.
   *
   * @return true if design is in final state.
   */
  public boolean isFinishedState() {
    // Calls getDesignState up to twice, and each call reads the state property again.
    return (getDesignState() == MdxDesignStateEnum.Failed || getDesignState() == MdxDesignStateEnum.Completed);
  }

  /**
   * Get the design index (in the array)
   *
   * @return
   */
  public int getIndex() {
    return getInt(INDEX_TAG);
  }

  /**
   * Design Feasibility
   */
  public boolean getIsFeasible() {
    return getBoolean(IS_FEASIBLE_KEY);
  }

  /**
   * Return the full directory path.
   *
   * @return String
   */
  public String getDirPath() {
    // Runs a server command, and the reply carries the path under the same tag as the command
    // name.
    NeoProperty response = execute(GET_DIR_PATH_TAG);
    return response.getString(GET_DIR_PATH_TAG);
  }

  /**
   * Return the directory relative sub-path.
   *
   * @return String.
   */
  public String getDirRelativePath() {
    return getString(DESIGN_RELATIVE_PATH_TAG);
  }

  /**
   * Sim file name ( without pathname)
   *
   * @return
   */
  public String getSimFileName() {
    return getString(SIM_FILENAME_TAG);
  }


  /**
   * Log file name ( without pathname).
   *
   * @return
   */
  public String getLogFileName() {
    return getString(LOG_FILENAME_TAG);
  }

  public MdxDesignManager getDesignManager() {
    // The parent must be an MdxDesignManager, or the cast throws.
    return (MdxDesignManager) getParent();
  }


  public MdxDesignParameterManager getDesignParameters() {
    // Each manager accessor looks up a child by its tag and casts it; a missing child gives
    // whatever getClientServerObject returns, which getChildren below treats as null.
    return (MdxDesignParameterManager) getClientServerObject(DESIGN_PARAMETERS_TAG);
  }

  public MdxDesignReportManager getDesignReports() {
    return (MdxDesignReportManager) getClientServerObject(DESIGN_REPORTS_TAG);
  }

  public MdxDesignSceneManager getDesignScenes() {
    return (MdxDesignSceneManager) getClientServerObject(DESIGN_SCENES_TAG);
  }

  public MdxDesignPlotManager getDesignPlots() {
    return (MdxDesignPlotManager) getClientServerObject(DESIGN_PLOTS_TAG);
  }

  public MdxDesignMonitorManager getDesignMonitors() {
    return (MdxDesignMonitorManager) getClientServerObject(DESIGN_MONITORS_TAG);
  }

  public double getPerformanceValue() {
    return getDouble(PERFORMANCE_VALUE_TAG);
  }

  /**
   * Get the log messages associated with the design
   *
   * @return
   */
  public MdxLogMessages getLogMessages() {
    return (MdxLogMessages) getClientServerObject(LOG_MESSAGES_TAG);
  }


  /**
   * Is empty, just a stub for now.
   *
   * @return
   */
  public boolean isEmpty() {
    // Always returns false, whatever the design holds.
    return false;
  }

  public MdxDesignUpdatePostStatusEnum getUpdatePostStatus() {
    int status = getInt(UPDATE_POST_STATUS_TAG);
    // Same ordinal mapping as getDesignState, here into MdxDesignUpdatePostStatusEnum.
    return MdxDesignUpdatePostStatusEnum.values()[status];
  }

  public boolean isResultsOutOfSync() {
    return getUpdatePostStatus() == MdxDesignUpdatePostStatusEnum.OUT_OF_SYNC;
  }
  /**
   * @return The resource that is currently computing simulation.
   */
  @Internal
  MdxResource getCurrentComputingResource() {
    return (MdxResource) getClientServerObject(CURRENT_COMPUTING_RESOURCE_TAG);
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public String journalChild(ClientServerObject child) {
    // Builds a journal expression such as the design's symbol followed by ".getDesignScenes()";
    // children are matched by identity against each manager accessor in turn, and any other child
    // falls back to the parent's journaling.
    String j = asJournalSymbol() + ".";

    if (child == getDesignParameters())
      j += "getDesignParameters()";
    else if (child == getDesignReports())
      j += "getDesignReports()";
    else if (child == getDesignScenes())
      j += "getDesignScenes()";
    else if (child == getDesignPlots())
      j += "getDesignPlots()";
    else if (child == getDesignMonitors())
      j += "getDesignMonitors()";
    else
      j = super.journalChild(child);

    return j;
  }
  
  @Override
  public Collection<Object> getChildren() {
    // The five managers are inserted at the front, ahead of the inherited children. Index only
    // advances after an insert, so they stay contiguous in a fixed order. For example, with
    // reports null, parameters go to 0 and scenes to 1. Each accessor is called twice here.
    Vector<Object> keys = new Vector<Object>(super.getChildren());
    int index = 0;
    if (this.getDesignParameters() != null)
      keys.add(index++, this.getDesignParameters());
    if (this.getDesignReports() != null)
      keys.add(index++, this.getDesignReports());
    if (this.getDesignScenes() != null)
      keys.add(index++, this.getDesignScenes());
    if (this.getDesignPlots() != null)
      keys.add(index++, this.getDesignPlots());
    if (this.getDesignMonitors() != null)
      keys.add(index++, this.getDesignMonitors());
    return keys;
  }

  @Deprecated
  public void showDetailsDialog() {
    // The dialog is opened only when not running headless; otherwise the call does nothing.
    if(!MdxProject.isHeadless())
      new MdxDesignDetailsDialog(this).show(null);
  }

  @Internal
  public void notifyPostAfterStatusChanged(NeoProperty props) {
    // Fires a change event named "PostAfterStatusChange" for listeners on this design.
    firePropertyChange("PostAfterStatusChange");
  }

}
