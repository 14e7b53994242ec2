/*
 * Manages the stepping parameters of a Smart Sweep study and the study-parameter group they are
 * chosen from. getStudyParameterGroupInput builds a single-selection picker whose context excludes
 * file-path parameters and names this manager as provider. setStudyParameterGroupInput writes the
 * choice into the group. Removal, whether through deleteChildren or removeParameter, funnels into
 * removeParameters, which first journals the call and then sends a server command carrying the
 * parameters.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Stepping Parameter", hint =
    "Parameter which defines the spacing between designs.")
public class MdxSteppingParameterManager extends
    ClientServerObjectManager<MdxSteppingParameter> {

  private static final String STUDY_PARAMETER_GROUP_KEY = "StudyParameterGroup";
  private static final String EXCLUDE_FILE_PATH_PARAMS_KEY = "ExcludeFilePathParams";

  public MdxSteppingParameterManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxStudyParameterBaseGroup getStudyParameterGroup() {
    return (MdxStudyParameterBaseGroup) getClientServerObject(
        STUDY_PARAMETER_GROUP_KEY);
  }

  @StarBeanProperty(display = "Study Parameter", hint = "Study parameter", index =
      0)
  public ObjectSelectorInput getStudyParameterGroupInput() {
    RootObject root = ApplicationManager.getSingleton().getRootObject(this);
    NeoProperty context = new NeoProperty();
    // Context flag asking the selector to leave out file-path parameters.
    context.put(EXCLUDE_FILE_PATH_PARAMS_KEY, true);
    List<MdxSteppingParameterManager> sp = Collections.singletonList(this);
    // Passes this manager under the Providers key as selector context.
    NeoCommandHelper.addClientServerObjectsTo(context, "Providers", sp);

    // Current group members are preselected, so getStudyParameterGroup must be non-null or this
    // throws NullPointerException.
    SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root,
        FilterModel.MdxStudyParameterFilterModel)
        .selectionType(ModelDescriptor.SelectionType.Single)
        .selected(getStudyParameterGroup().getObjects())
        .contextMap(context)
        .build();
    return new ObjectSelectorInput(descriptor);
  }

  public void setStudyParameterGroupInput(ObjectSelectorInput tsi) {
    // Replaces the group's members with the selected instances.
    getStudyParameterGroup().setObjects(tsi.getSelectedInstances());
  }

  public boolean autoExpand() {
    return true;
  }

  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == getStudyParameterGroup()) {
      j += "getStudyParameterGroup()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }

  public Class<? extends ClientServerObject> getManagedType() {
    return MdxSteppingParameter.class;
  }

  /**
   * Copies the collection into an ArrayList before delegating and always reports success to the
   * caller.
   */
  public boolean deleteChildren(
      Collection<? extends MdxSteppingParameter> children) {
    ArrayList<MdxSteppingParameter> steppingParametersToRemove = new ArrayList<>(children);
    removeParameters(steppingParametersToRemove);
    return true;
  }

  public void removeParameter(MdxSteppingParameter param) {
    removeParameters(Collections.singleton(param));
  }

  public void removeParameters(
      Collection<MdxSteppingParameter> steppingParameters) {
    // Journals the call before executing it, using a fresh list copy so later changes to the
    // caller's collection do not alter the recorded arguments.
    methodToJournal("removeParameters", new NeoJournableArgument[]{new NeoJournalObjectListArg(
        MdxSteppingParameter.class, new ArrayList<>(steppingParameters))});

    NeoProperty args = new NeoProperty();
    Vector<MdxSteppingParameter> paramsVec = new Vector<>(steppingParameters);
    NeoCommandHelper.addClientServerObjectsTo(args, "ParamsToDelete",
        paramsVec);
    // Deletion itself happens in the server command; this client object removes nothing locally.
    execute("MdxSteppingParameterCommands.RemoveParameters", args);
  }
}
