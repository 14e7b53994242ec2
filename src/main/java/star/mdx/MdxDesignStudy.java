/*
 * Mirrors a design study held in a server-side object model. Almost every getter fetches a child
 * or value by a string key through getClientServerObject, getInt, getBoolean or getEnum, and every
 * action is a named command sent with execute or executeAndWait, whose NeoProperty reply is read
 * for a status or a created object. Run, rerun and update actions first check the job manager
 * settings. They then journal the call and either delegate to the parent MdxDesignStudyManager,
 * with this study wrapped in a one-element Vector, or send an MdxStudyExecution command. Plot
 * creation comes in pairs: one variant returns the object named "Created" in the reply, while the
 * NoResult variant sends a command ending in NoResult, usually after registering a pending request
 * with the PlotManager, and notifyPlotCreated later lowers that count, rebuilds the journal call
 * from the echoed arguments and opens the plot. The only state held locally is the edit design
 * table reference.
 */
package star.mdx;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.Localizable;
import star.base.neo.NamedObject;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoEnumArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.ObjectRegistry;
import star.base.neo.SerializableEnum;
import star.base.query.SerializationUtils;
import star.common.Cartesian2DPlot;
import star.common.FilterModel;
import star.common.ParallelCoordinates;
import star.common.PiePlot;
import star.common.PlotManager;
import star.common.RootObject;
import star.common.StarPlot;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxDesignStudyTypeEditor;

@StarBean(display = "Design Study", hint = "Design Study")
public class MdxDesignStudy extends NamedObject {
    /**
     * Used only by getParamObject, which logs failures to rebuild a data series configuration and
     * returns null instead of throwing.
     */
    private final static Logger logger = Logger.getLogger(MdxDesignStudy.class.getName());

    /**
     * Public keys under which the study's reference simulation group, parameters, state and type
     * are looked up, and under which the type is also set.
     */
    public static final String REFERENCE_SIMULATIONS_KEY = "ReferenceSimulationGroup";
    public static final String STUDY_PARAMETERS_KEY = "StudyParameters";
    public static final String STUDY_STATE_KEY = "StudyState";
    public static final String STUDY_TYPE_KEY = "StudyType";
    /**
     * Key of the study settings child, reached by getChildren and
     * checkAndValidateJobManagerSettings through getStudySettings.
     */
    private static final String STUDY_SETTINGS_TAG = "studySettings";

    /**
     * Key of the CAD robustness settings child, which journalChild maps back to
     * getCadRobustnessSettings().
     */
    private static final String CAD_ROBUSTNESS_SETTINGS_KEY = "CadRobustnessSettings";
    // DOE related tag(s)
    private static final String DESIGNS_TAG = "designs";
    private static final String DESIGN_SEEDS_KEY = "DesignSeeds";
    private static final String DESIGN_SETS_KEY = "DesignSets";
    private static final String DESIGN_TABLE_KEY = "MdxDesignTable";
    private static final String SURROGATES_KEY = "Surrogates";
    private static final String DOE_TYPE_KEY = "DoeType";
    private static final String INDEX_KEY = "Index";
    private static final String OPTIMIZATION_TYPE_KEY = "OptimizationType";
    private static final String STOCHASTIC_TYPE_KEY = "StochasticType";
    /**
     * Reply key read by the rerun, update and export commands and by notifyPostFilesUpdate; each
     * of them treats a missing key as false rather than failing.
     */
    private static final String STATUS_TAG = "status";
    private static final String STUDY_PLOTS_KEY = "StudyPlots";
    private static final String STUDY_MONITORS_KEY = "StudyMonitors";

    private static final String STUDY_RESPONSES_KEY = "StudyResponses";

    private static final String STUDY_SCENES_KEY = "StudyScenes";
    private static final String DESIGN_DATA_SOURCE_TAG = "DesignDataSources";
    private static final String LOG_MESSAGES_TAG = "LogMessages";
    /**
     * Serves twice: isValid reads it as a stored property of the study, and validate reads it from
     * the reply of the Validate command.
     */
    private static final String IS_VALID = "IsValid";
    /**
     * Argument keys under which lists of designs or design sets are packed for the
     * MdxStudyExecution commands.
     */
    private static final String DESIGN_LIST_TAG = "MdxDesignList";
    private static final String DESIGN_SET_LIST_TAG = "MdxDesignSetList";
    /**
     * Argument key for the extra post objects sent with UpdateDesignResults and
     * UpdateDesignSetResults; the public update methods send an empty list under it.
     */
    public static final String DESIGN_POST_OBJECT_LIST_TAG = "MdxDesignPostObjects";
        /**
         * Key of the evaluation method enum that getChildren consults to decide which children
         * appear.
         */
        public static final String RESPONSE_EVALUATION_METHOD_KEY ="ResponseEvaluationMethod";

    /**
     * Key of the smart sweep settings child, mapped by journalChild to getSmartSweepSettings().
     */
    private static final String SMART_SWEEP_SETTINGS_KEY = "SmartSweepSettings";
    /**
     * Key inside each data series NeoProperty that names the MdxDataSeriesConfig subclass;
     * getParamObject instantiates that subclass when notifyPlotCreated journals a multi-series
     * plot.
     */
    public static final String DATA_SERIES_CONFIG_CLASS_KEY = "MdxDataSeriesConfigClass";

    /**
     * Client-side only: it is set and read through setEditDesignTable and getEditDesignTable, and
     * this class never sends it to the server, so it stays null until setEditDesignTable is
     * called.
     */
    private MdxDesignTable _editDesignTable = null;

    @StarField("Validating Study ...")
    private static final String VALIDATE_STUDY_TASK_MESSAGE = Localizer.getField("VALIDATE_STUDY_TASK_MESSAGE");

    @StarField("Error : Unable to create plot. Invalid type : ")
    private static final String INVALID_PLOT_TYPE_TO_CREATE = Localizer.getField("INVALID_PLOT_TYPE_TO_CREATE");

    /**
     * Legacy view of the study type as a fixed enum; getType and setType translate between these
     * constants and the MdxDesignStudyType objects from the project's type manager.
     */
    @Deprecated
    public enum Type implements Localizable, SerializableEnum {
        @StarField("Manual")
        MANUAL(0),
        @StarField("Sweep")
        SWEEP(1),
        @StarField("DOE")
        DOE(2),
        @StarField("Optimization")
        OPTIMIZATION(3),
        @StarField("Stochastic")
        STOCHASTIC(4),
        @StarField("CAD Robustness")
        CAD_ROBUSTNESS(5),
        @StarField("Smart Sweep")
        SMART_SWEEP(6);

        /**
         * Numeric value returned through SerializableEnum.getValue; the numbers run from 0 to 6 in
         * declaration order.
         */
        final private int value;
        final private String presentationName;

        /**
         * Runs once per constant when the enum is initialised; the presentation name is looked up
         * in Localizer by the constant's name, for example "SMART_SWEEP".
         */
        Type(int value) {
            this.value = value;
            presentationName = Localizer.getField(name());
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getPresentationName() {
            return presentationName;
        }
    }

    /**
     * The key identifies the server-side object this proxy stands for; no state is fetched here.
     */
    public MdxDesignStudy(ClientServerObjectKey key) {
        super(key);
    }


    /**
     * Each of these returns the child stored under its key, cast to the expected class. The cast
     * throws ClassCastException if another type is stored there, while a null passes through the
     * cast unchanged.
     */
    public MdxOptimizationType getOptimizationType() {
        return (MdxOptimizationType) getClientServerObject(OPTIMIZATION_TYPE_KEY);
    }
    public MdxStochasticType getStochasticType() {
        return (MdxStochasticType) getClientServerObject(STOCHASTIC_TYPE_KEY);
    }
    public MdxDoeType getDoeType() {
        return (MdxDoeType) getClientServerObject(DOE_TYPE_KEY);
    }
    public MdxCadRobustnessSettings getCadRobustnessSettings() {
        return (MdxCadRobustnessSettings) getClientServerObject(CAD_ROBUSTNESS_SETTINGS_KEY);
    }

    public MdxSmartSweepSettings getSmartSweepSettings() {
        return (MdxSmartSweepSettings) getClientServerObject(SMART_SWEEP_SETTINGS_KEY);
    }

    /**
     * Returns the object that drives much of this study's behaviour; getChildren, getType and
     * isBaselineEditable all consult it.
     */
    @StarBeanProperty(display = "Study Type", hint = "Type of Design Study", editor = MdxDesignStudyTypeEditor.class)
    public MdxDesignStudyType getStudyType() {
        return (MdxDesignStudyType) getClientServerObject(STUDY_TYPE_KEY);
    }

    /**
     * Stores the new type on the server-side study; setType funnels into this after looking the
     * type up by class.
     */
    public void setStudyType(MdxDesignStudyType type) {
        set(STUDY_TYPE_KEY, type);
    }

    /**
     * Tests the current study type against each class in turn and returns the first match, so a
     * type that extends one of these classes maps to the earliest listed ancestor. For example, an
     * MdxDoeStudyType instance yields Type.DOE.
     */
    @Deprecated
    public Type getType() {
        MdxDesignStudyType studyType = getStudyType();
        if (studyType instanceof MdxManualStudyType)
            return Type.MANUAL;
        else if (studyType instanceof MdxSweepStudyType)
            return Type.SWEEP;
        else if (studyType instanceof MdxDoeStudyType)
            return Type.DOE;
        else if (studyType instanceof MdxOptimizationStudyType)
            return Type.OPTIMIZATION;
        else if (studyType instanceof MdxStochasticStudyType)
            return Type.STOCHASTIC;
        else if (studyType instanceof MdxCadRobustnessStudyType)
            return Type.CAD_ROBUSTNESS;
        else if (studyType instanceof MdxSmartSweepStudyType)
            return Type.SMART_SWEEP;
        // Reached when no class matches, which includes a null study type, since instanceof is
        // false for null.
        return null;
    }

    @Deprecated
    public void setType(Type type) {
        // Each constant is turned into the instance that the project's MdxDesignStudyTypeManager
        // holds for the matching class; a null argument throws NullPointerException at the switch.
        MdxDesignStudyTypeManager mgr = getMdxProject().getDesignStudyTypeManager();
        switch (type) {
            case SWEEP:
                setStudyType(mgr.get(MdxSweepStudyType.class));
                break;
            case MANUAL:
                setStudyType(mgr.get(MdxManualStudyType.class));
                break;
            case DOE:
                setStudyType(mgr.get(MdxDoeStudyType.class));
                break;
            case OPTIMIZATION:
                setStudyType(mgr.get(MdxOptimizationStudyType.class));
                break;
            case STOCHASTIC:
                setStudyType(mgr.get(MdxStochasticStudyType.class));
                break;
            case CAD_ROBUSTNESS:
                setStudyType(mgr.get(MdxCadRobustnessStudyType.class));
                break;
            case SMART_SWEEP:
                setStudyType(mgr.get(MdxSmartSweepStudyType.class));
                break;
        }
    }

    public MdxStudyParameterManager getStudyParameters() {
        return (MdxStudyParameterManager) getClientServerObject(STUDY_PARAMETERS_KEY);
    }

    @Deprecated
    public Vector<MdxStudyParameter> getValidStudyParameters() {
        // Keeps only those elements of the valid collection that are MdxStudyParameter, dropping
        // other parameter kinds, and collects them into a new Vector, so the caller may change the
        // result without affecting the manager.
        Vector<MdxStudyParameter> studyParameters = getStudyParameters().getValidStudyParameterBaseCollection()
                .stream()
                .filter(p -> p instanceof MdxStudyParameter)
                .map(p -> (MdxStudyParameter) p)
                .collect(Collectors.toCollection(Vector::new));
        return studyParameters;
    }

    /**
     * A response counts as valid only when it has a reference report. The order follows
     * getStudyResponses().getStudyResponses(), and an empty Vector is returned when none qualify.
     */
    public Vector<MdxStudyResponse> getValidStudyResponses() {
        Vector<MdxStudyResponse> validResponses = new Vector<>();
        Collection<MdxStudyResponse> studyResponses = getStudyResponses().getStudyResponses();
        for(MdxStudyResponse response : studyResponses){
            if (response.getReferenceReport() != null){
                validResponses.add(response);
            }
        }
        return validResponses;
    }

    public int getIndex() {
        return getInt(INDEX_KEY);
    }

    public MdxStudySettings getStudySettings() {
        return (MdxStudySettings) getClientServerObject(STUDY_SETTINGS_TAG);
    }

    @StarBeanProperty(display = "Simulation", hint = "Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation used in this Study", index = 1)
    public ObjectSelectorInput getReferenceSimulationGroupInput() {
        // Builds a single-selection picker over the reference simulations filter, preselects
        // whatever the group currently holds and passes the group as context; the setter below
        // writes the user's choice back into the same group.
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root,
                FilterModel.MdxReferenceSimulationsFilterModel)
                .selectionType(ModelDescriptor.SelectionType.Single)
                .selected(getReferenceSimulationGroup().getObjects())
                .context(new CsoKeyProvider[]{getReferenceSimulationGroup()})
                .build();
        return new ObjectSelectorInput(descriptor);
    }

    /**
     * Replaces the group's objects with the selector's chosen instances.
     */
    public void setReferenceSimulationGroupInput(ObjectSelectorInput tsi) {
        getReferenceSimulationGroup().setObjects(tsi.getSelectedInstances());
    }


    public MdxReferenceSimulationGroup getReferenceSimulationGroup() {
        return (MdxReferenceSimulationGroup) getClientServerObject(REFERENCE_SIMULATIONS_KEY);
    }

    /**
     * Selects how responses are evaluated; getChildren hides study settings, plots, scenes,
     * monitors and surrogates unless this is SIMULATION.
     */
    public enum ResponseEvaluationMethod implements Localizable, SerializableEnum {
        @StarField("Simulation")
        SIMULATION(0),
        @StarField("Surrogates")
        SURROGATES(1);

        final private int _value;
        final private String _presentationName;

        /**
         * Same pattern as Type: the localized name is fetched once by constant name, and the
         * values 0 and 1 are the serialized form.
         */
        ResponseEvaluationMethod(int value) {
            _value = value;
            _presentationName = Localizer.getField(name());
        }

        @Override
        public int getValue() {
            return _value;
        }

        @Override
        public String getPresentationName() {
            return _presentationName;
        }
    }

    @StarBeanProperty(display = "Evaluation Method", hint = "Method used to evaluate responses for each design of the study.", index = 2)
    public ResponseEvaluationMethod getResponseEvaluationMethod() {
        return getEnum(RESPONSE_EVALUATION_METHOD_KEY, ResponseEvaluationMethod.class);
    }

    public void setResponseEvaluationMethod(ResponseEvaluationMethod option) {
        set(RESPONSE_EVALUATION_METHOD_KEY, option);
    }


    /**
     * The parent must be an MdxDesignStudyManager; under any other parent this cast throws
     * ClassCastException, and so does every method that reaches the manager or the project through
     * it.
     */
    public MdxDesignStudyManager getDesignStudies() {
        return (MdxDesignStudyManager) getParent();
    }


    /**
     * Goes through the parent manager; setType, exportToHeedsPost and notifyPostFilesUpdate all
     * reach the project this way.
     */
    public MdxProject getMdxProject() {
        return getDesignStudies().getMdxProject();
    }

    public MdxStudyResponseManager getStudyResponses() {
        return (MdxStudyResponseManager) getClientServerObject(STUDY_RESPONSES_KEY);
    }

    public MdxDesignTable getDesignTable() {
        return (MdxDesignTable) getClientServerObject(DESIGN_TABLE_KEY);
    }

    public MdxDesignSeedManager getDesignSeeds() {
        return (MdxDesignSeedManager) getClientServerObject(DESIGN_SEEDS_KEY);
    }

    public MdxSurrogateManager getSurrogates() {
        return (MdxSurrogateManager) getClientServerObject(SURROGATES_KEY);
    }

    public MdxStudySceneManager getStudyScenes() {
        return (MdxStudySceneManager) getClientServerObject(STUDY_SCENES_KEY);
    }

    public MdxStudyPlotManager getStudyPlots() {
        return (MdxStudyPlotManager) getClientServerObject(STUDY_PLOTS_KEY);
    }

    public MdxStudyMonitorManager getStudyMonitors() {
        return (MdxStudyMonitorManager) getClientServerObject(STUDY_MONITORS_KEY);
    }

    public MdxDesignManager getDesigns() {
        return (MdxDesignManager) getClientServerObject(DESIGNS_TAG);
    }

    public MdxDesignSetManager getDesignSets() {
        return (MdxDesignSetManager) getClientServerObject(DESIGN_SETS_KEY);
    }

    public MdxDesignDataSourceManager getDesignDataSources() {
        return (MdxDesignDataSourceManager) getClientServerObject(DESIGN_DATA_SOURCE_TAG);
    }

    @Internal
    public MdxLogMessages getLogMessages() {
        return (MdxLogMessages) getClientServerObject(LOG_MESSAGES_TAG);
    }

    // Adjust user provided number of designs
    public int getAdjustedNumberOfDesigns(int newValue) {
        // Only valid parameters count, so invalid ones do not raise the minimum.
        int validNumVariables = getStudyParameters().getValidStudyParameterBaseCollection().size();

        // At least 12 designs and no fewer than the valid parameters, rounded to a multiple of 4
        int finalValue = Math.max(12, newValue);
        finalValue = Math.max(finalValue, validNumVariables);
        // Rounds down to a multiple of 4 and adds 4 back only if rounding dropped below the
        // parameter count, so the result is a multiple of 4, at least 12 and at least the
        // parameter count. Examples: 5 with 3 parameters gives 12; 30 with 10 gives 28; 5 with 14
        // goes to 14, rounds to 12, then becomes 16. A negative input gives 12.
        int mod = finalValue % 4;
        finalValue = finalValue - mod;
        if (finalValue < validNumVariables) {
            finalValue = finalValue + 4;
        }
        return finalValue;
    }

    /**
     * The declaration order is the stored encoding: getStudyState indexes values() with the int
     * kept under STUDY_STATE_KEY, so reordering or inserting constants changes how stored states
     * are read.
     */
    public enum StudyState {
        NotStarted,
        Queued,
        Assigned,
        Started,
        Running,
        Interrupted,
        PartiallyFailed,
        Failed,
        Completed
    }

    public StudyState getStudyState() {
        int i = getInt(STUDY_STATE_KEY);
        // An int outside 0 to 8 throws ArrayIndexOutOfBoundsException.
        return StudyState.values()[i];
    }

    /**
     * Reads the flag stored on the study without asking the server to revalidate;
     * validate(boolean) is the call that does that.
     */
    public boolean isValid() {
        return getBoolean(IS_VALID);
    }

    public boolean isRunning() {
        // The manager works on lists of studies and returns one flag per study. With a one-element
        // list the first flag is this study's; an empty result would make next() throw
        // NoSuchElementException.
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies()
            .getStudiesRunningStatus(studies)
            .iterator()
            .next();
    }

    /**
     * Only Queued counts as waiting; Assigned and later states do not.
     */
    public boolean isWaiting() {
        return getStudyState() == StudyState.Queued;
    }

    /**
     * Same one-element-list pattern as isRunning, this time asking the manager for the
     * abort-request flag.
     */
    public boolean isAbortRequested() {
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies()
                .getStudiesAbortStatus(studies)
                .iterator()
                .next();
    }

    /**
     * Same pattern again, for the interruption-request flag.
     */
    public boolean isInterruptionRequested() {
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies()
                .getStudiesInterruptStatus(studies)
                .iterator()
                .next();
    }

    public boolean isFinished() {
            // Asks the server on every call and blocks until it replies.
            NeoProperty response = executeAndWait("MdxDesignStudy.IsFinished");
        return  response.getBoolean("IsFinished");
    }

    public boolean runDesignStudy() {
        // The job manager check runs before journalling, so a failed check returns false and
        // leaves no journal entry.
        if(!checkAndValidateJobManagerSettings()) {
            return false;
        }

        methodToJournal("runDesignStudy");
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        // Runs through the same manager path as multi-study runs, with the manager's flag set to
        // false.
        return getDesignStudies().runStudies(studies, false);
    }

    public boolean rerunDesigns(List<MdxDesign> designs) {
        if(!checkAndValidateJobManagerSettings()) {
            return false;
        }

        // Journals the design list, then sends it under DESIGN_LIST_TAG and waits; the reply's
        // status decides the result, and a missing status gives false.
        methodToJournal("rerunDesigns", new NeoJournalObjectListArg(MdxDesign.class, designs));

        NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_LIST_TAG, designs);

        NeoProperty response = executeAndWait("MdxStudyExecution.RerunDesigns", args);
        return response.containsKey(STATUS_TAG)
                    ? response.getBoolean(STATUS_TAG)
                    : false;
    }

    public boolean rerunDesignSets(List<MdxDesignSet> designSets) {
        if(!checkAndValidateJobManagerSettings()) {
            return false;
        }

        // Same flow as rerunDesigns, but the design sets are sent under DESIGN_SET_LIST_TAG.
        methodToJournal("rerunDesignSets", new NeoJournalObjectListArg(MdxDesignSet.class, designSets));

        NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_SET_LIST_TAG, designSets);

        NeoProperty response = executeAndWait("MdxStudyExecution.RerunDesignSets", args);
        return response.containsKey(STATUS_TAG)
                    ? response.getBoolean(STATUS_TAG)
                : false;
    }

    public boolean updateDesignResults(List<MdxDesign> designs) {
        if(!checkAndValidateJobManagerSettings()) {
            return false;
        }
        methodToJournal("updateDesignResults", new NeoJournalObjectListArg(MdxDesign.class, designs));
        // Sends an empty post-object list, so no extra post objects accompany the designs.
        return updateDesignResultsImpl(designs, new ArrayList<>());
    }

    /**
     * Unlike the public overload, this skips the job manager check and journals both the designs
     * and the post objects.
     */
    private boolean updateDesignResults(List<MdxDesign> designs, List<ClientServerObject> postObjects) {
        methodToJournal("updateDesignResults", new NeoJournalObjectListArg(MdxDesign.class, designs),
                new NeoJournalObjectListArg(ClientServerObject.class, postObjects));
        return updateDesignResultsImpl(designs, postObjects);
    }

    /**
     * Does no journalling and no job manager check itself, so each caller journals exactly once
     * and decides on the check.
     */
    private boolean updateDesignResultsImpl(List<MdxDesign> designs, List<ClientServerObject> postObjects) {
        NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_LIST_TAG, designs);
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_POST_OBJECT_LIST_TAG, postObjects);

        NeoProperty response = executeAndWait("MdxStudyExecution.UpdateDesignResults", args);
        return response.containsKey(STATUS_TAG)
                ? response.getBoolean(STATUS_TAG)
                : false;
    }

    public boolean updateDesignSetResults(List<MdxDesignSet> designSets) {
        if(!checkAndValidateJobManagerSettings()) {
            return false;
        }

        methodToJournal("updateDesignSetResults", new NeoJournalObjectListArg(MdxDesignSet.class, designSets));
        // Sends an empty post-object list alongside the design sets.
        return updateDesignSetResultsImpl(designSets, new ArrayList<>());
    }

    /**
     * Skips the job manager check and journals both lists, mirroring the private overload for
     * designs.
     */
    private boolean updateDesignSetResults(List<MdxDesignSet> designSets, List<ClientServerObject> postObjects) {
        methodToJournal("updateDesignSetResults", new NeoJournalObjectListArg(MdxDesignSet.class, designSets),
                new NeoJournalObjectListArg(ClientServerObject.class, postObjects));
        return updateDesignSetResultsImpl(designSets, postObjects);
    }

    /**
     * Design-set counterpart of updateDesignResultsImpl; the lists go under DESIGN_SET_LIST_TAG
     * and DESIGN_POST_OBJECT_LIST_TAG.
     */
    private boolean updateDesignSetResultsImpl(List<MdxDesignSet> designSets, List<ClientServerObject> postObjects) {
        NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_SET_LIST_TAG, designSets);
        NeoCommandHelper.addClientServerObjectsTo(args, DESIGN_POST_OBJECT_LIST_TAG, postObjects);

        NeoProperty response = executeAndWait("MdxStudyExecution.UpdateDesignSetResults", args);
        return response.containsKey(STATUS_TAG)
                ? response.getBoolean(STATUS_TAG)
                : false;
    }

    /**
     * Delegates to the manager with a one-element list; unlike clearDesignStudy, no journal entry
     * is written here.
     */
    public boolean abortDesignStudy() {
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies().abortStudies(studies);

    }


    /**
     * Same delegation as abortDesignStudy, but through stopStudies.
     */
    public boolean stopDesignStudy() {
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies().stopStudies(studies);

    }


    public boolean clearDesignStudy() {
        // Journals before delegating, so the clear is recorded even if the manager reports
        // failure.
        methodToJournal("clearDesignStudy");
        Vector<MdxDesignStudy> studies = new Vector<>();
        studies.add(this);
        return getDesignStudies().clearStudies(studies, false);

    }

    public void setEditDesignTable(MdxDesignTable designTable) {
        _editDesignTable = designTable;
    }

    public MdxDesignTable getEditDesignTable() {
        return _editDesignTable;
    }

    /**
     * Both deprecated overloads drop the path argument and forward to exportToHeedsPost(boolean).
     */
    @Deprecated
    public boolean exportToHeedsPost(String fileFullPath) {
        // argument 'fileFullPath' is deprecated because it is unused
        return exportToHeedsPost(false);
    }

    @Deprecated
    public boolean exportToHeedsPost(String fileFullPath, boolean launchHEEDSPost) {
        // argument 'fileFullPath' is deprecated because it is unused
        return exportToHeedsPost(launchHEEDSPost);
    }

    @Internal
    public boolean canHaveHeedsPostLiveUpdate() {
        NeoProperty args = new NeoProperty();
        // Uses execute rather than executeAndWait, and reads the flag of the same name from the
        // reply.
        NeoProperty response = execute("MdxDesignStudy.canHaveHeedsPostLiveUpdate", args);
        return response.getBoolean("canHaveHeedsPostLiveUpdate");
    }

    public boolean exportToHeedsPost(boolean launchHEEDSPost) {
        // Journalled before the running check, so both export paths record the same call.
        NeoJournableArgument[] argsArray = {new NeoBoolArg(launchHEEDSPost)};

        methodToJournal("exportToHeedsPost", argsArray);
        NeoProperty args = new NeoProperty();
        args.put("launchHEEDSPost", launchHEEDSPost);
        boolean status = false;
        // isRunning is itself a manager round-trip. On a running study the reply is not read and
        // true is returned; the launch flag reaches the server only inside args.
        if (isRunning()) {
            execute("MdxDesignStudy.ExportToHeedsPostOnRunningStudy", args);
            status = true;
        } else {
            NeoProperty response = execute("MdxDesignStudy.ExportToHeedsPost", args);
            // A missing status counts as failure, and a missing exportedFile leaves the file null;
            // launchHeedsPost runs only when both status and launchHEEDSPost are true.
            status = response.containsKey(STATUS_TAG)
                        ? response.getBoolean(STATUS_TAG)
                            : false;
            File exportedFile = response.containsKey("exportedFile")
                                    ? new File(response.getString("exportedFile"))
                                        : null;
            if (status && launchHEEDSPost) {
                getMdxProject().launchHeedsPost(exportedFile);
            }
        }

        return status;
    }


    @Internal
    public void notifyPostFilesUpdate(NeoProperty args) {
        // Receives the exported file and status in args. The File is built before the status is
        // checked, and launchHeedsPost runs only for a status that is present and true.
        File exportedFile = new File(args.getString("exportedFile"));
        boolean status = args.containsKey(STATUS_TAG)
                ? args.getBoolean(STATUS_TAG)
                : false;
        if (status) {
            getMdxProject().launchHeedsPost(exportedFile);
        }
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // Builds the journal expression for a child by appending the getter that returns it; for
        // example, the design table becomes this study's symbol followed by ".getDesignTable()".
        // Matching is by identity against each getter's current result, checked in order, and
        // children not listed, such as the log messages or the study type, fall through to the
        // superclass.
        String j = asJournalSymbol() + ".";
        if (child == getDoeType())
            j += "getDoeType()";
        else if (child == getOptimizationType())
            j += "getOptimizationType()";
        else if (child == getStochasticType())
            j += "getStochasticType()";
        else if (child == getCadRobustnessSettings())
            j += "getCadRobustnessSettings()";
        else if (child == getStudyParameters())
            j += "getStudyParameters()";
        else if (child == getDesignTable())
            j += "getDesignTable()";
        else if (child == getStudyResponses())
            j += "getStudyResponses()";
        else if (child == getStudyScenes())
            j += "getStudyScenes()";
        else if (child == getStudyPlots())
            j += "getStudyPlots()";
        else if (child == getStudyMonitors())
            j += "getStudyMonitors()";
        else if (child == getStudySettings())
            j += "getStudySettings()";
        else if (child == getDesigns())
            j += "getDesigns()";
        else if (child == getDesignSets())
            j += "getDesignSets()";
        else if (child == getDesignSeeds())
            j += "getDesignSeeds()";
        else if (child == getSurrogates())
            j += "getSurrogates()";
        else if (child == getReferenceSimulationGroup())
            j += "getReferenceSimulationGroup()";
        else if (child == getDesignDataSources())
            j += "getDesignDataSources()";
        else if (child == getSmartSweepSettings())
            j += "getSmartSweepSettings()";
        else
            j = super.journalChild(child);
        return j;
    }

    /**
     * Always reports the study as non-empty.
     */
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Collection<Object> getChildren() {
        // Copies the superclass children into a new Vector, so the insertions below do not alter
        // the superclass's collection.
        Vector<Object> keys = new Vector(super.getChildren());
        // Every optional child is inserted at position 0, so later insertions end up earlier.
        // Traced through, the final order is: type settings when there is no stepping parameter,
        // study parameters, design table, responses, smart sweep settings, monitors, scenes,
        // plots, study settings, design seeds, design sets, surrogates, then the superclass
        // children.
        int index = 0;
        // The type is used below without a null check, so getChildren expects a study type to be
        // set.
        MdxDesignStudyType type = getStudyType();
        // Surrogates appear only when responses are evaluated by simulation and the type allows
        // responses.
        if((getResponseEvaluationMethod() == ResponseEvaluationMethod.SIMULATION) && (type.canHaveResponses()) && getSurrogates()!=null){
            keys.add(index, getSurrogates());
        }
        if (getDesignSets() != null) {
            keys.add(index, getDesignSets());
        }
        // The type decides for this study whether design seeds and a design table exist; both are
        // added without a null check.
        if (type.canHaveDesignSeeds(this)) {
            keys.add(index, getDesignSeeds());
        }
        // Study settings and scenes, plus plots and monitors where the type allows them, appear
        // only when responses are evaluated by simulation.
        if ((getResponseEvaluationMethod() == ResponseEvaluationMethod.SIMULATION)) {
            if (getStudySettings() != null) {
                keys.add(index, getStudySettings());
            }
            if (type.canHavePlots() && getStudyPlots() != null) {
                keys.add(index, getStudyPlots());
            }
            if (getStudyScenes() != null) {
                keys.add(index, getStudyScenes());
            }
            if (type.canHaveResponses() && getStudyMonitors() != null) {
                keys.add(index, getStudyMonitors());
            }
        }
        // Type-specific settings come from the study type, and a smart sweep settings object is
        // listed as its own node.
        ClientServerObject settings = type.getTypeSettings(this);
        if (settings instanceof MdxSmartSweepSettings) {
            keys.add(index, settings);
        }
        if (type.canHaveResponses() && getStudyResponses() != null) {
            keys.add(index, getStudyResponses());
        }
        if (type.canHaveDesignTable(this)) {
            keys.add(index, getDesignTable());
        }

        if (getStudyParameters() != null) {
            keys.add(index, getStudyParameters());
        }
        // The type settings are placed first when the type cannot have a stepping parameter.
        if (!type.canHaveSteppingParameter() && settings != null) {
            keys.add(index, settings);
        }
        return keys;
    }

    @Deprecated
    public boolean isBaselineEditable() {
        // Delegates to the study type, which decides from this study whether the baseline can be
        // edited.
        return getStudyType().canEditBaseline(this);
    }

    public boolean validate(boolean includeChildren) {
        // Journals the call, sends includeChildren and the localized task message, then waits; the
        // result is the IsValid flag of the reply, not the stored flag that isValid reads.
        NeoJournableArgument[] journalArgs = {new NeoBoolArg(includeChildren)};
        methodToJournal("validate", journalArgs);
        NeoProperty args = new NeoProperty();
        args.put("includeChildren", includeChildren);
        args.put("taskMessage", VALIDATE_STUDY_TASK_MESSAGE);
        NeoProperty response = executeAndWait("MdxDesignStudy.Validate", args);
        return response.getBoolean(IS_VALID);
    }


// This function checks if resource, if present, is configure to use Job manager and validates the JM settings.
    @Internal
    public boolean checkAndValidateJobManagerSettings() {
        // When run settings do not apply, there is no job manager to check and the study passes;
        // this query is itself a blocking server call.
        if (!this.isRunSettingsApplicable()) {
            return true;
        }
        // Check if job manager is configured and validate the settings.
        MdxJobManagerResource jmResource = null;
        // A job manager resource is found in two ways: in single-resource mode when the chosen
        // resource is a job manager resource, and in local CAD update mode from its settings. Any
        // other mode leaves it null.
        MdxLaunchSettings settings = getStudySettings().getLaunchSettings();
        if (settings.getResourceMode() == MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE) {
            if (settings.getSingleResourceSettings().getResource() instanceof MdxJobManagerResource)
                jmResource = (MdxJobManagerResource) settings.getSingleResourceSettings().getResource();
        } else if (settings.getResourceMode() == MdxLaunchSettings.ResourceMode.LOCAL_CAD_UPDATE) {
            jmResource = settings.getLocalCadUpdateSettings().getJobManagerResource();
        }

        if (jmResource != null) {
            // The study's presentation name is passed to the connection check, and the check's
            // outcome is returned.
            return jmResource.validateJobManagerConnection(this.getPresentationName());
        }

        // No job manager is involved, so nothing blocks the run.
        return true;
    }


    /**
     * Plot kinds accepted by createXYPlot(MdxPlotType, String); the constant is sent as the Type
     * argument, and notifyPlotCreated reads it back to make it the first journal argument.
     */
    public enum MdxPlotType implements Localizable, SerializableEnum {
        @StarField("HistoryPlot")
        MdxHistoryPlot(0),
        @StarField("ParallelPlot")
        MdxParallelPlot(1),
        @StarField("ParetoPlot")
        MdxParetoPlot(2),
        @StarField("ParameterVsResponsePlot")
        MdxParameterVsResponsePlot(3),
        @StarField("ResponseVsResponsePlot")
        MdxResponseVsResponsePlot(4),
        @StarField("BubblePlot")
        MdxBubblePlot(5),
        @StarField("DesignStatusPieChart")
        MdxDesignStatusPieChart(6),
        @StarField("PredictedVsActualPlot")
        MdxPredictedVsActualPlot(7),
        @StarField("ResidualPlot")
        MdxResidualPlot(8),
        @StarField("ProbabilityPlot")
        MdxProbabilityPlot(9),
        @StarField("SensitivityPlot")
        MdxSensitivityPlot(10),
        @StarField("CumulativeDistPlot")
        MdxCumulativeDistPlot(11);

        final private int _value;
        final private String _presentationName;

        /**
         * Localized once per constant by name; the values 0 to 11 follow declaration order.
         */
        MdxPlotType(int value) {
            _value = value;
            _presentationName = Localizer.getField(name());
        }

        @Override
        public int getValue() {
            return _value;
        }

        @Override
        public String getPresentationName() {
            return _presentationName;
        }
    }

    /**
     * Maps a plot type to the base name of its MdxStudyPlotCommands command. Each of the twelve
     * constants has a case, so default applies only to a constant added without one; a null type
     * throws NullPointerException at the switch.
     */
    private String getCreatePlotCommandString(MdxPlotType type) {
        switch (type) {
            case MdxHistoryPlot:
                return "CreateHistoryPlot";
            case MdxParallelPlot:
                return "CreateParallelPlot";
            case MdxParetoPlot:
                return "CreateParetoPlot";
            case MdxParameterVsResponsePlot:
                return "CreateParameterVsResponsePlot";
            case MdxResponseVsResponsePlot:
                return "CreateResponseVsResponsePlot";
            case MdxBubblePlot:
                return "CreateBubblePlot";
            case MdxDesignStatusPieChart:
                return "CreateDesignStatusPieChart";
            case MdxPredictedVsActualPlot:
                return "CreatePredictedVsActualPlot";
            case MdxResidualPlot:
                return "CreateResidualPlot";
            case MdxProbabilityPlot:
                return "CreateProbabilityPlot";
            case MdxSensitivityPlot:
                return "CreateSensitivityPlot";
            case MdxCumulativeDistPlot:
                return "CreateCumulativeDistPlot";
            default:
                return null;
        }
    }

    public Cartesian2DPlot createXYPlot(MdxPlotType type, String title) {

        String cmdName = getCreatePlotCommandString(type);
        if (cmdName != null) {
            // Title and journal method go in first, then the enum under Type, which
            // notifyPlotCreated turns into the leading journal argument.
            NeoProperty args = getCommandArgs(title, "createXYPlot");
            args.put("Type", type);

            return createPlot(cmdName, args);
        }

        // Reached only for a type with no command mapping: the error goes to the root object's
        // output, and null is returned instead of throwing.
        RootObject.getInstance(this).println(INVALID_PLOT_TYPE_TO_CREATE + type.name());
        return null;
    }

    @Internal
    public void createXYPlotNoResult(MdxPlotType type, String title) {

        String cmdName = getCreatePlotCommandString(type);
        if (cmdName != null) {
            NeoProperty args = getCommandArgs(title, "createXYPlot");
            args.put("Type", type);

            // NoResult is appended to the mapped name, so MdxParetoPlot sends
            // "CreateParetoPlotNoResult"; this path registers a pending plot through
            // createPlotNoResult before sending.
            createPlotNoResult(cmdName + "NoResult", args);

        } else {
            RootObject.getInstance(this).println(INVALID_PLOT_TYPE_TO_CREATE + type.name());
        }
    }

    /**
     * Each public method and its NoResult twin pass the same journal method name, so
     * notifyPlotCreated records the public call whichever variant ran.
     */
    public ParallelCoordinates createParallelPlot(String title) {
        return createPlot("CreateParallelPlot", title, "createParallelPlot");
    }

    @Internal
    public void createParallelPlotNoResult(String title) {
        createPlotNoResult("CreateParallelPlotNoResult", title, "createParallelPlot");
    }


    /**
     * The objects are sent under Args, and notifyPlotCreated journals them right after the title.
     */
    public Cartesian2DPlot createParameterHistoryPlot(String title, Collection<? extends NamedObject> parameters) {
        return createPlot("CreateParameterHistoryPlot", title, "createParameterHistoryPlot", parameters);
    }

    @Internal
    public void createParameterHistoryPlotNoResult(String title, List<MdxStudyParameterBase> parameters) {
        createPlotNoResult("CreateParameterHistoryPlotNoResult", title, "createParameterHistoryPlot", parameters);
    }


    public Cartesian2DPlot createResponseHistoryPlot(String title, Collection<? extends NamedObject> responses) {
        return createPlot("CreateResponseHistoryPlot", title, "createResponseHistoryPlot", responses);
    }

    @Internal
    public void createResponseHistoryPlotNoResult(String title, List<MdxStudyResponse> responses) {
        createPlotNoResult("CreateResponseHistoryPlotNoResult", title, "createResponseHistoryPlot", responses);
    }


    public Cartesian2DPlot createPredictedVsActualSurrogatePlot(String title, Collection<? extends NamedObject> surrogates) {
        return createPlot("CreateSurrogatePredictedVsActualPlot", title, "createPredictedVsActualSurrogatePlot", surrogates);
    }

    @Internal
    public void createPredictedVsActualSurrogatePlotNoResult(String title, List<MdxSurrogate> surrogates) {
        createPlotNoResult("CreateSurrogatePredictedVsActualPlotNoResult", title, "createPredictedVsActualSurrogatePlot", surrogates);
    }


    public Cartesian2DPlot createResidualSurrogatePlot(String title, Collection<? extends NamedObject> surrogates) {
        return createPlot("CreateSurrogateResidualPlot", title, "createResidualSurrogatePlot", surrogates);
    }

    @Internal
    public void createResidualSurrogatePlotNoResult(String title,  List<MdxSurrogate> surrogates) {
        createPlotNoResult("CreateSurrogateResidualPlotNoResult", title, "createResidualSurrogatePlot", surrogates);
    }

    public PiePlot createDesignStatusPieChart(String plotName) {
        return createPlot("CreateDesignStatusPieChart", plotName, "createDesignStatusPieChart");
    }


    @Internal
    public void createDesignStatusPieChartNoResult(String plotName) {
        createPlotNoResult("CreateDesignStatusPieChartNoResult", plotName, "createDesignStatusPieChart");
    }

    public Cartesian2DPlot createResponseProbabilityPlot(String title, Collection<? extends NamedObject> responses) {
        return createPlot("CreateResponseProbabilityPlot", title, "createResponseProbabilityPlot", responses);
    }

    @Internal
    public void createResponseProbabilityPlotNoResult(String title, List<MdxStudyResponse> responses) {
        createPlotNoResult("CreateResponseProbabilityPlotNoResult", title, "createResponseProbabilityPlot", responses);
    }


    public Cartesian2DPlot createParameterCumulativeDistPlot(String title, Collection<? extends NamedObject> parameters) {
        return createPlot("CreateParameterCumulativeDistPlot", title, "createParameterCumulativeDistPlot", parameters);
    }

    @Internal
    public void createParameterCumulativeDistPlotNoResult(String title, List<MdxStudyParameterBase> parameters) {
        createPlotNoResult("CreateParameterCumulativeDistPlotNoResult", title, "createParameterCumulativeDistPlot", parameters);
    }


    /**
     * Every single-series command carries Title and JournalMethod, and notifyPlotCreated reads
     * both back.
     */
    private static NeoProperty getCommandArgs(String title, String journalMethod) {
        NeoProperty args = new NeoProperty();
        args.put("Title", title);
        args.put("JournalMethod", journalMethod);

        return args;
    }

    /**
     * Passing null means no Args key is added; plots that take only a title use this overload.
     */
    private <T extends StarPlot> T createPlot(String commandName, String title, String journalMethod) {
        return createPlot(commandName, title, journalMethod, null);
    }

    private <T extends StarPlot> T createPlot(String commandName, String title, String journalMethod,
                                              Collection<? extends NamedObject> inputArgs) {
        NeoProperty args = getCommandArgs(title, journalMethod);

        if (inputArgs != null) {
            // Copied into a new ArrayList, so any Collection the caller passes is sent as a list.
            NeoCommandHelper.addClientServerObjectsTo(args, "Args", new ArrayList<>(inputArgs));
        }

        return createPlot(commandName, args);
    }

    private <T extends StarPlot> T createPlot(String commandName, NeoProperty args) {
        // Sent with execute, not executeAndWait. The reply's Created object is resolved through
        // the registry and cast unchecked to T, so a type mismatch surfaces as ClassCastException
        // where the caller assigns the result.
        NeoProperty response = execute("MdxStudyPlotCommands." + commandName, args);

        return (T) response.getObject("Created", getObjectRegistry());
    }


    private void createPlotNoResult(String commandName, String title, String journalMethod) {
        // null again means no Args key is added.
        createPlotNoResult(commandName, title, journalMethod, null);
    }

    private void createPlotNoResult(String commandName, String title, String journalMethod,
                                    List<? extends ClientServerObject> inputArgs) {
        // Uses the same argument layout as createPlot, so the echoed arguments are journalled the
        // same way.
        NeoProperty args = getCommandArgs(title, journalMethod);

        if (inputArgs != null) {

            NeoCommandHelper.addClientServerObjectsTo(args, "Args", inputArgs);
        }

        createPlotNoResult(commandName, args);
    }

    private void createPlotNoResult(String commandName, NeoProperty args) {
        // tell the PlotManager that a request has been made with NoResult option
        RootObject.getInstance(this).getPlotManager().addPending();

        // The pending count is raised before this call, so it is already up when notifyPlotCreated
        // lowers it for the resulting plot.
        execute("MdxStudyPlotCommands." + commandName, args);
    }


    public Cartesian2DPlot createResponseSensitivityPlot(String title, Collection<? extends NamedObject> responses) {
        return createPlot("CreateResponseSensitivityPlot", title, "createResponseSensitivityPlot", responses);
    }

    @Internal
    public void createResponseSensitivityPlotNoResult(String title, List<MdxStudyResponse> responses) {
        createPlotNoResult("CreateResponseSensitivityPlotNoResult", title, "createResponseSensitivityPlot", responses);
    }

    /**
     * Receives the created plot's key together with the command arguments echoed back.
     */
    @Internal
    public void notifyPlotCreated(NeoProperty args) {
        StarPlot plot = args.getObjectKey("Created", getObjectRegistry()).getObject();
        // The pending count is lowered for every notification, whether or not a journal entry
        // follows.
        PlotManager plotManager = RootObject.getInstance(this).getPlotManager();
        // plot is created, remove the pending request
        plotManager.removePending();

        // Journal arguments are rebuilt in a fixed order: Type, Title, Args, DesignSets,
        // XAxisVariable, YAxisVariables or YAxisVariable, then the data series configurations.
        // This order must match the parameter order of the public method named by JournalMethod;
        // createMonitorPlot(title, designSets, xMonitor, yMonitors), for example, yields title,
        // design sets, x, then the y list.
        if (args.containsKey("JournalMethod")) {
            // prepare jArgs list
            List<NeoJournableArgument> jArgsList = new ArrayList<>();
            if (args.containsKey("Type")) {
                MdxPlotType plotType = args.getEnum("Type", MdxPlotType.class);
                jArgsList.add(new NeoEnumArg(plotType));
            }

            // Title is read without a check, since every plot command here sends it.
            String title = args.getString("Title");
            jArgsList.add(new NeoStringArg(title));

            String method = args.getString("JournalMethod");

            if (args.containsKey("Args")) {
                List<NamedObject> jArgObjects = args.getObjectVector("Args", getObjectRegistry());
                jArgsList.add(new NeoJournalObjectListArg(NamedObject.class, jArgObjects));
            }

            if (args.containsKey("DesignSets")) {
                List<NamedObject> designSets = args.getObjectVector("DesignSets", getObjectRegistry());
                jArgsList.add(new NeoJournalObjectListArg(NamedObject.class, designSets));
            }

            if (args.containsKey("XAxisVariable")) {
                NamedObject xVariable = (NamedObject)args.getObject("XAxisVariable", getObjectRegistry());
                jArgsList.add(new NeoJournalObjectArg(xVariable));
            }

            // A list of y variables takes precedence over a single one; createMonitorPlot sends
            // the list and createPerformancePlot sends the single variable.
            if (args.containsKey("YAxisVariables")) {
                List<NamedObject> yVariables = args.getObjectVector("YAxisVariables", getObjectRegistry());
                jArgsList.add(new NeoJournalObjectListArg(NamedObject.class, yVariables));
            }
            else if (args.containsKey("YAxisVariable")) {
                NamedObject yVariable = (NamedObject)args.getObject("YAxisVariable", getObjectRegistry());
                jArgsList.add(new NeoJournalObjectArg(yVariable));
            }

            if (args.containsKey("DataSeries")) {

                // logger is used because the exceptions need not be propagated up the
                // stack and hence bubbled up to the operation caller
                List<NeoProperty> dataSeries = args.getPropertiesVector("DataSeries");
                // Configurations that cannot be rebuilt come back null and are left out, so the
                // journal entry lists only the rebuilt ones.
                for (NeoProperty props : dataSeries) {

                    MdxDataSeriesConfig params = getParamObject(props);
                    if (params != null) {
                        jArgsList.add(params);
                    }
                }
            }

            NeoJournableArgument[] jArgs = jArgsList.toArray(new NeoJournableArgument[jArgsList.size()]);
            methodToJournal(method, jArgs, plot, plot.getClass());
        }

        // The plot is opened and selected whether or not a journal method was supplied.
        plotManager.openAndSelectPlot(plot);
    }

    /**
     * Rebuilds a data series configuration from its properties. The class named under
     * DATA_SERIES_CONFIG_CLASS_KEY is resolved as an MdxDataSeriesConfig subtype, and its
     * (NeoProperty, ObjectRegistry) constructor is called reflectively; a missing class key or a
     * reflective failure is logged as a warning and yields null.
     */
    MdxDataSeriesConfig getParamObject(NeoProperty properties) {
        if (!properties.containsKey(DATA_SERIES_CONFIG_CLASS_KEY)) {

            logger.log(Level.WARNING, "Cannot find plot configuration class property");
            return null;
        }
        String className = properties.getString(DATA_SERIES_CONFIG_CLASS_KEY);
        Class<? extends MdxDataSeriesConfig> type = SerializationUtils.classForName(className,
                MdxDataSeriesConfig.class);
        try {

            // getDeclaredConstructor finds the constructor whatever its access level, and any
            // failure to invoke it is caught below.
            Constructor<?> constructor = type.getDeclaredConstructor(NeoProperty.class, ObjectRegistry.class);
            return (MdxDataSeriesConfig) constructor.newInstance(properties, getObjectRegistry());
        } catch (NoSuchMethodException | InstantiationException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {

            // Logged rather than thrown, so one bad configuration does not stop the plot from
            // being journalled and opened.
            logger.log(Level.WARNING, "Cannot find constructor for type " + type.getName(), e);
            return null;
        }
    }

    @Internal
    public boolean canHaveSnapshots() {
        // Each of these three capability queries waits for a fresh server reply on every call;
        // nothing is cached.
        return executeAndWait("MdxDesignStudy.CanHaveSnapshots").getBoolean("CanHaveSnapshots");
    }


    @Internal
    public boolean canHaveSurrogates() {
        return executeAndWait("MdxDesignStudy.CanHaveSurrogates").getBoolean("CanHaveSurrogates");
    }

    @Internal
    public boolean isRunSettingsApplicable() {
        return executeAndWait("MdxDesignStudy.IsRunSettingsApplicable").getBoolean("IsRunSettingsApplicable");
    }

    public Cartesian2DPlot createMonitorPlot(String title, Collection<? extends NamedObject> designSets, NamedObject xMonitor,
                                             Collection<? extends NamedObject> yMonitors) {
        // Builds its own arguments instead of using getCommandArgs, and registers the pending plot
        // before executing.
        RootObject root = RootObject.getInstance(this);
        // tell the PlotManager that a plot request is pending
        root.getPlotManager().addPending();

        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createMonitorPlot");
        args.put("Title", title);
        // Design sets and y monitors are sent as keys, while the single x monitor is stored as the
        // object; notifyPlotCreated reads each back through the registry.
        args.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(designSets));
        args.put("XAxisVariable", xMonitor);
        args.put("YAxisVariables", NeoCommandHelper.getObjectsAsKeys(yMonitors));

        NeoProperty response = execute("MdxStudyPlotCommands.CreateMonitorPlot", args);

        return (Cartesian2DPlot)response.getObject("Created", getObjectRegistry());

    }

    /**
     * Sends the same arguments as createMonitorPlot, but to the NoResult command.
     */
    public void createMonitorPlotNoResult(String title, Collection<? extends NamedObject> designSets, NamedObject xMonitor, Collection<? extends NamedObject> yMonitors) {
        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createMonitorPlot");
        args.put("Title", title);
        args.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(designSets));
        args.put("XAxisVariable", xMonitor);
        args.put("YAxisVariables", NeoCommandHelper.getObjectsAsKeys(yMonitors));

        execute("MdxStudyPlotCommands.CreateMonitorPlotNoResult", args);

    }

    /**
     * get Plot variable default for SurrogatePredictedVsActual and Residual Plot
     * @return response
     */
    @Internal
    public NamedObject getDefaultActualVsResidualPlotVar() {
        // Each default-variable query sends one command and reads named objects from the reply
        // through the object registry.
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultActualVsResidualPlotVar");

        return (NamedObject)result.getObject("DefaultSurrogate", getObjectRegistry());
    }

    /**
     * get default variables to be used to create bubble plot.
     * @return response
     */
    @Internal
    public NamedObject[] getDefaultBubblePlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultBubblePlotVars");
        // Array positions are fixed: bottom, left, size, then colour variable.
        return new NamedObject[]{(NamedObject)result.getObject("DefaultBottomVariable", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultLeftVariable", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultSizeVariable", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultColorVariable", getObjectRegistry())};
    }

    /**
     * get default variable to be used for creating cumulative distribution plot.
     * @return response
     */
    @Internal
    public NamedObject getDefaultCumulativeDistPlotVar() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultCumulativeDistPlotVar");
        // The cumulative distribution and history defaults come from the left-variable slot, while
        // the probability default below comes from the bottom-variable slot.
        return (NamedObject)result.getObject("DefaultLeftVariable", getObjectRegistry());
    }

    /**
     * get default variable to be used for creating history plot.
     * @return response
     */
    @Internal
    public NamedObject getDefaultHistoryPlotVar() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultHistoryPlotVar");
        return (NamedObject)result.getObject("DefaultLeftVariable", getObjectRegistry());
    }

    /**
     * get default variables to be used to create parallel plot.
     * @return response
     */
    @Internal
    public List<NamedObject> getDefaultParallelPlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultParallelPlotVars");
        // Returns the reply's list as given, with no placeholder added, unlike
        // getDefaultSensitivityPlotVars.
        return result.getObjectVector("DefaultVariables", getObjectRegistry());
    }

    /**
     * get default variables to be used to create ParameterVsResponse plot.
     * @return response
     */
    @Internal
    public NamedObject[] getDefaultParamVsResponsePlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultParamVsResponsePlotVars");
        // Position 0 holds the parameter and position 1 the response.
        return new NamedObject[]{(NamedObject)result.getObject("DefaultParameter", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultResponse", getObjectRegistry())};
    }

    /**
     * get default design sets for Performance Plot.
     * @return response
     */
    @Internal
    public List<NamedObject> getDefaultPerformancePlotDesignSets() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultPerformancePlotDesignSets");
        return result.getObjectVector("DefaultDesignSets", getObjectRegistry());
    }

    /**
     * get default variables to be used for creating Performance Plot.
     * @return response
     */
    @Internal
    public NamedObject[] getDefaultPerformancePlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultPerformancePlotVars");
        // Same layout as the parameter-versus-response defaults: parameter first, then response.
        return new NamedObject[]{(NamedObject)result.getObject("DefaultParameter", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultResponse", getObjectRegistry())};
    }

    /**
     * get default variable to be used for creating the probability plot.
     * @return response
     */
    @Internal
    public NamedObject getDefaultProbabilityPlotVar() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultProbabilityPlotVar");
        return (NamedObject)result.getObject("DefaultBottomVariable", getObjectRegistry());
    }

    /**
     * get default variables to be used for creating the response vs response plot.
     * @return response
     */
    @Internal
    public NamedObject[] getDefaultResponseVsResponsePlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultResponseVsResponsePlotVars");
        // Position 0 holds the bottom response and position 1 the left response.
        return new NamedObject[]{(NamedObject)result.getObject("DefaultBottomResponse", getObjectRegistry()),
                (NamedObject)result.getObject("DefaultLeftResponse", getObjectRegistry())};
    }

    /**
     * get default variables to be used for creating sensitivity plot -- default response and default parameters
     * @return response
     */
    @Internal
    public List<NamedObject> getDefaultSensitivityPlotVars() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultSensitivityPlotVars");
        // Index 0 always holds the default response, or null when the reply has none, so
        // parameters start at index 1 either way; with no parameters the list has just that one
        // element.
        List<NamedObject> defaults = new ArrayList<>();
        if (result.containsKey("DefaultResponse")) {
            defaults.add((NamedObject)result.getObject("DefaultResponse", getObjectRegistry()));
        } else {
            defaults.add(null);
        }

        if (result.containsKey("DefaultParameters")) {
            defaults.addAll(result.getObjectVector("DefaultParameters", getObjectRegistry()));
        }

        return defaults;
    }

    /**
     * get default variable to be used for creating surrogate fit plot.
     * @return response
     */
    @Internal
    public NamedObject getDefaultSurrogateFitPlotVar() {
        NeoProperty result = execute("MdxStudyPlotCommands.GetDefaultSurrogateFitPlotVar");
        return (NamedObject)result.getObject("DefaultSurrogate", getObjectRegistry());
    }

    /**
     * Each configuration is converted to properties and sent under DataSeries; notifyPlotCreated
     * later rebuilds them through getParamObject, which needs the class key in each entry. Passing
     * no configurations sends an empty list.
     */
    private Cartesian2DPlot createMultiDSPlot(String title, String journalMethod, String command, MdxDataSeriesConfig ... dataSeriesConfig) {
        NeoProperty args = new NeoProperty();
        args.put("Title", title);
        args.put("JournalMethod", journalMethod);
        args.put("DataSeries", Arrays.stream(dataSeriesConfig)
                .map(p -> p.toProperties())
                .collect(Collectors.toList()));

        // Unlike the single-series path, the full command name is passed in, so no prefix is added
        // here.
        NeoProperty response = execute(command, args);
        return (Cartesian2DPlot) response.getObject("Created", getObjectRegistry());
    }

    /**
     * NoResult counterpart of createMultiDSPlot: the pending plot is registered before the command
     * is sent, so the count is up before any notification arrives.
     */
    private void createMultiDSPlotNoResult(String title, String journalMethod, String command, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        RootObject root = RootObject.getInstance(this);
        // tell the PlotManager that a request has been made with NoResult option
        root.getPlotManager().addPending();

        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", journalMethod);
        args.put("Title", title);
        args.put("DataSeries", dataSeriesConfig.stream()
                .map(c -> c.toProperties())
                .collect(Collectors.toList()));

        execute(command, args);
    }


    /**
     * Create actual vs residual plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createActualVsResidualPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
       // Each multi-series pair below differs only in the journal method name and in the command,
       // which ends in MultiDS or MultiDSNoResult.
       return createMultiDSPlot(title, "createActualVsResidualPlot", "MdxStudyPlotCommands.CreateActualVsResidualPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create actual vs residual plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createActualVsResidualPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createActualVsResidualPlot", "MdxStudyPlotCommands.CreateActualVsResidualPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create bubble plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createBubblePlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createBubblePlot", "MdxStudyPlotCommands.CreateBubblePlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create bubble plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createBubblePlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createBubblePlot", "MdxStudyPlotCommands.CreateBubblePlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create cumulative distribution plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createCumulativeDistPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createCumulativeDistPlot", "MdxStudyPlotCommands.CreateCumulativeDistPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create cumulative distribution plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createCumulativeDistPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createCumulativeDistPlot", "MdxStudyPlotCommands.CreateCumulativeDistPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create history plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createHistoryPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createHistoryPlot", "MdxStudyPlotCommands.CreateHistoryPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create history plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createHistoryPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createHistoryPlot", "MdxStudyPlotCommands.CreateHistoryPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create monitor plots with composite plot data series within command.
     *
     */
    public Cartesian2DPlot createMonitorPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        // createMonitorPlot is overloaded: this form sends DataSeries, while the other sends
        // DesignSets and axis variables, and both are journalled as createMonitorPlot.
        return createMultiDSPlot(title, "createMonitorPlot", "MdxStudyPlotCommands.CreateMonitorPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create monitor plots no result with composite plot data series within command.
     *
     */
    public void createMonitorPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createMonitorPlot", "MdxStudyPlotCommands.CreateMonitorPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create pareto plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createParetoPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createParetoPlot", "MdxStudyPlotCommands.CreateParetoPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create pareto plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createParetoPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createParetoPlot", "MdxStudyPlotCommands.CreateParetoPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create performance plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createPerformancePlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createPerformancePlot", "MdxStudyPlotCommands.CreatePerformancePlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create performance plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createPerformancePlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createPerformancePlot", "MdxStudyPlotCommands.CreatePerformancePlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create probability plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createProbabilityPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createProbabilityPlot", "MdxStudyPlotCommands.CreateProbabilityPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create probability plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createProbabilityPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createProbabilityPlot", "MdxStudyPlotCommands.CreateProbabilityPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create sensitivity plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createSensitivityPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createSensitivityPlot", "MdxStudyPlotCommands.CreateSensitivityPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create sensitivity plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createSensitivityPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createSensitivityPlot", "MdxStudyPlotCommands.CreateSensitivityPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Create surrogate fit plots with composite plot data series within command.
     *
     */
    @Internal
    public Cartesian2DPlot createSurrogateFitPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createSurrogateFitPlot", "MdxStudyPlotCommands.CreateSurrogateFitPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Create surrogate fit plots no result with composite plot data series within command.
     *
     */
    @Internal
    public void createSurrogateFitPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createSurrogateFitPlot", "MdxStudyPlotCommands.CreateSurrogateFitPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Performs createXYPlot.
     *
     */
    @Internal
    public Cartesian2DPlot createXYPlot(String title, MdxDataSeriesConfig ... dataSeriesConfig) {
        return createMultiDSPlot(title, "createXYPlot", "MdxStudyPlotCommands.CreateXYPlotMultiDS", dataSeriesConfig);
    }


    /**
     * Performs createXYPlot no result.
     *
     */
    @Internal
    public void createXYPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        createMultiDSPlotNoResult(title, "createXYPlot", "MdxStudyPlotCommands.CreateXYPlotMultiDSNoResult", dataSeriesConfig);
    }


    /**
     * Performs createParallelPlot.
     *
     * @param title            name of plot title.
     * @param dataSeriesConfig configuration of how the view will behave
     * @return parallel plot
     */
    @Internal
    public ParallelCoordinates createParallelPlot(String title, MdxDataSeriesConfig... dataSeriesConfig) {
        // Same steps as createMultiDSPlot, written out here because the result is cast to
        // ParallelCoordinates rather than Cartesian2DPlot.
        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createParallelPlot");
        args.put("Title", title);
        args.put("DataSeries", Arrays.stream(dataSeriesConfig)
                .map(p -> p.toProperties())
                .collect(Collectors.toList()));

        NeoProperty response = execute("MdxStudyPlotCommands.CreateParallelPlotMultiDS", args);
        return (ParallelCoordinates) response.getObject("Created", getObjectRegistry());
    }


    /**
     * Performs createParallelPlot no result.
     *
     * @param title            name of plot title.
     * @param dataSeriesConfig configuration of how the view will behave
     */
    @Internal
    public void createParallelPlotNoResult(String title, List<? extends MdxDataSeriesConfig> dataSeriesConfig) {
        // Mirrors createMultiDSPlotNoResult for the parallel plot command.
        RootObject root = RootObject.getInstance(this);
        // tell the PlotManager that a request has been made with NoResult option
        root.getPlotManager().addPending();

        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createParallelPlot");
        args.put("Title", title);
        args.put("DataSeries", dataSeriesConfig.stream()
                .map(c -> c.toProperties())
                .collect(Collectors.toList()));

        execute("MdxStudyPlotCommands.CreateParallelPlotMultiDSNoResult", args);
    }

    /**
     * Performs createPerformancePlot no result.
     */
    public void createPerformancePlotNoResult(String title, Collection<? extends NamedObject> designSets, NamedObject xVariable, NamedObject yVariable) {
        // Sends a single YAxisVariable, which notifyPlotCreated journals as one object after the x
        // variable.
        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createPerformancePlot");
        args.put("Title", title);
        args.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(designSets));
        args.put("XAxisVariable", xVariable);
        args.put("YAxisVariable", yVariable);

        execute("MdxStudyPlotCommands.CreatePerformancePlotNoResult", args);
    }

    /**
     * Performs createPerformancePlot.
     */
    public Cartesian2DPlot createPerformancePlot(String title, Collection<? extends NamedObject> designSets, NamedObject xMonitor, NamedObject yVariable) {
        // Registers the pending plot before executing, as createMonitorPlot does, then returns the
        // Created object from the reply.
        RootObject root = RootObject.getInstance(this);
        // tell the PlotManager that a plot request is pending
        root.getPlotManager().addPending();

        NeoProperty args = new NeoProperty();
        args.put("JournalMethod", "createPerformancePlot");
        args.put("Title", title);
        args.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(designSets));
        args.put("XAxisVariable", xMonitor);
        args.put("YAxisVariable", yVariable);

        NeoProperty response = execute("MdxStudyPlotCommands.CreatePerformancePlot", args);

        return (Cartesian2DPlot)response.getObject("Created", getObjectRegistry());
    }
}
