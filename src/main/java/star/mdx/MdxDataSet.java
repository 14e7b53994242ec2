/*
 * Wraps a server-side plot data set for a design study and exposes the study, the design-set group
 * and the overlay objects (best design, baseline, Pareto ranks, analytic line, Gaussian, monitor
 * and sensitivity drawables) as named child objects looked up by fixed tag strings. Reads go
 * through getClientServerObject with those tags, and writes to the study go through set followed
 * by an observer notification. Several methods assemble results from the same children in a fixed
 * order: getChildren builds the tree listing, getAllVariables maps axis and bubble channels to the
 * data sources they depend on, and getTableModel collates the data set's own table with the tables
 * of the active overlays. Design navigation runs server commands by name and then journals the
 * call.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.table.TableModel;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.Localizable;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.base.neo.NumericNameComparator;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.common.BubbleStyle;
import star.common.CollatedTableModel;
import star.common.FilterModel;
import star.common.MultiAxisDataSet;
import star.common.PlotAggregateObject;
import star.common.PlottingMode;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * A CSO that holds information about a MDX study data set.
 */
@StarBean(
display = "Study Data Set",
hint = "Design Study Data Set"
)
public class MdxDataSet extends MultiAxisDataSet<MdxDataSetAxisTypeManager>
        implements PlotAggregateObject, MdxDesignSelector {
    /**
     * Tag strings under which each child object is stored and fetched; every getter below passes
     * one of these to getClientServerObject, so a tag must match the name the server uses for that
     * child.
     */
    private static final String DESIGN_STUDY_TAG = "designStudy";
    private static final String BEST_DESIGN = "bestDesign";
    private static final String BEST_DESIGN_HISTORY = "bestDesignHistory";
    private static final String BASELINE_DESIGN = "baselineDesign";
    private static final String DESIGN_SET_GROUP = "DesignSetGroup";
    private static final String PARETO_RANKS = "ParetoRanks";
    private static final String ANALYTIC_LINE = "AnalyticLine";
    private static final String GAUSSIAN = "Gaussian";
    private static final String MONITOR_DRAWABLE_DATA_MANAGER = "MonitorDrawableDataManager";
    private static final String SENSITIVITY_DRAWABLE_DATA_MANAGER = "SensitivityDrawableDataManager";

    /**
     * Constructor.
     *
     * @param key A CSO key.
     */
    public MdxDataSet(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the MdxDataSetAxisType associated to the X axis.
     * @return a MdxDataSetAxisType for the X axis
     */
    @Deprecated
    public MdxDataSetAxisType getXAxisType() {
        // Positional lookup: the first element of the axis type collection is treated as X, in
        // whatever order getObjects returns them, and null is returned unless at least two axis
        // types exist.
        Collection<MdxDataSetAxisType> objects = this.getAxisTypeManager().getObjects();
        return objects.size() >= 2 ? (MdxDataSetAxisType)((Collection)objects).toArray()[0] : null;
    }

    /**
     * Gets the MdxDataSetAxisType associated to the Y axis.
     * @return a MdxDataSetAxisType for the Y axis
     */
    @Deprecated
    public MdxDataSetAxisType getYAxisType() {
        Collection<MdxDataSetAxisType> objects = this.getAxisTypeManager().getObjects();
        // Same rule as getXAxisType, but takes the second element; with only one axis type this
        // returns null rather than the first one.
        return objects.size() >= 2 ? (MdxDataSetAxisType)((Collection)objects).toArray()[1] : null;
    }

    @Override
    public ClientServerObject getDataProvider() {
        // The design study is the data provider, so this returns null while no study is set.
        return getDesignStudy();
    }
    
    /**
     * Retrieves the design study associated to this MdxDataSet
     * @return the design study
     */
    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy) this.getClientServerObject(DESIGN_STUDY_TAG);
    }

    /**
     * Sets the design study associated to this MdxDataSet
     * @param study the Design Study
     */
    public void setDesignStudy(MdxDesignStudy study) {
        // Observers are notified only after the new study is stored, so listeners that read
        // getDesignStudy see the new value.
        this.set(DESIGN_STUDY_TAG, study);
        getChangedObservable().notifyObservers();
    }

    /**
     * The selected MDX Design Study used by this plot.
     * @return the selected {@link MdxDesignStudy} for this plot
     */
    @StarBeanProperty (
    display = "Input Design Study",
    hint = "Design Study used as input for the plot",
    index = 0
    )
    public ObjectSelectorInput getDesignStudyInput() {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        // Selection is optional (Single) while no study is set and becomes SingleRequired once one
        // exists, so the selector cannot be cleared after a study has been chosen.
        ModelDescriptor.SelectionType selectionType = getDesignStudy() == null? ModelDescriptor.SelectionType.Single : ModelDescriptor.SelectionType.SingleRequired;
        SelectorDescriptor descriptor
                = new SelectorDescriptor.Builder(root, FilterModel.MdxDesignStudyFilterModel).
                selectionType(selectionType).
                selected(getDesignStudy()).
                context(this).
                build();
        return new ObjectSelectorInput(descriptor);
    }

    /**
     * Only the first selected study is used; an empty selection makes iterator().next() throw
     * NoSuchElementException, and the change goes through setDesignStudy so observers are
     * notified.
     */
    public void setDesignStudyInput(ObjectSelectorInput input) {
        Collection<MdxDesignStudy> objects = input.getSelectedInstances();
        this.setDesignStudy(objects.iterator().next());
    }

    /**
     * Gets the design sets used for the plot.
     * @return an input with the list of all design sets included for the plot
     */
    @StarBeanProperty (
    display = "Input Design Sets",
    hint = "Design Sets used as inputs for the plot",
    index = 1
    )
    public ObjectSelectorInput getDesignSetGroupInput() {
        return new ObjectSelectorInput(this.getDesignSetGroup());
    }

    /**
     * Replaces the group's contents with the selected instances rather than adding to them.
     */
    public void setDesignSetGroupInput(ObjectSelectorInput tsi) {
        this.getDesignSetGroup().setObjects(tsi.getSelectedInstances());
    }

    public MdxDesignSetGroup getDesignSetGroup() {
        // The double cast through Object lets the group be read from the generic child lookup
        // under the DesignSetGroup tag.
        return (MdxDesignSetGroup)(Object)this.getClientServerObject(DESIGN_SET_GROUP);
    }

    /**
     * Overridden only to attach the StarBean property metadata (display name, hint, index 2); the
     * value comes unchanged from the superclass.
     */
    @Override
    @StarBeanProperty (
    display = "Plotting Mode",
    hint = "Plotting mode of the data set.",
    index = 2
    )
    /**
     * Returns the plotting mode of the dataset
     * @return the plotting mode to use when plotting the data
     */
    public PlottingMode getPlottingMode() {
        return super.getPlottingMode();
    }

    /**
     * Returns the Baseline Design, if the Baseline Design is active it will
     * be displayed on all plots otherwise it is hidden.
     * @return a MdxDataSetBaselineDesign
     */
    public MdxDataSetBaselineDesign getBaselineDesign() {
        return (MdxDataSetBaselineDesign) this.getClientServerObject(BASELINE_DESIGN);
    }

    /**
     * Returns the Best Design, if the Best Design is active it will
     * be displayed on all plots otherwise it is hidden.
     * @return a MdxDataSetBestDesign
     */
    public MdxDataSetBestDesign getBestDesign() {
        return (MdxDataSetBestDesign) this.getClientServerObject(BEST_DESIGN);
    }

    /**
     * Returns the Best Design history object, which shows the points that are
     * identified as the sequence of best known designs up to the selected
     * design on plots where it is sensible to do so.
     * @return a MdxDataSetBestDesignHistory object.
     */
    public MdxDataSetBestDesignHistory getBestDesignHistory() {
        return (MdxDataSetBestDesignHistory) this.getClientServerObject(BEST_DESIGN_HISTORY);
    }

    /**
     * Returns the Pareto Ranks which allows for the display and editing of
     * the Pareto ranks for the current active design study.
     * @return the Pareto ranks associated with the current active design study
     */
    public MdxDataSetParetoRankManager getParetoRanks() {
        return (MdxDataSetParetoRankManager) this.getClientServerObject(PARETO_RANKS);
    }
    
    /**
     * Returns the analytic line that is used to compare valued line when
     * plotting
     * @return A reference line used to compare values
     */
    public MdxDataSetAnalyticLine getAnalyticLine() {
        return (MdxDataSetAnalyticLine) this.getClientServerObject(ANALYTIC_LINE);
    }

    public MdxDataSetGaussian getGaussian() {
        return (MdxDataSetGaussian) this.getClientServerObject(GAUSSIAN);
    }
    
    public MdxMonitorDrawableDataManager getMonitorDrawableDataManager() {
        return (MdxMonitorDrawableDataManager) this.getClientServerObject(MONITOR_DRAWABLE_DATA_MANAGER);
    }
    
    public MdxSensitivityDrawableDataManager getSensitivityDrawableDataManager() {
        return (MdxSensitivityDrawableDataManager) this.getClientServerObject(SENSITIVITY_DRAWABLE_DATA_MANAGER);
    }
    
    /*
     * Check whether this MdxDataSet plots the mdx study sensitivities or the designs.
     */
    @Internal
    public boolean isPlottingSensitivities() {
        // Asks the server with a named command and reads the boolean from the returned property
        // bag under the IsPlottingSensitivities key.
        final NeoProperty np = this.execute("MdxDataSet.IsPlottingSensitivities");
        return np.getBoolean("IsPlottingSensitivities");
    }

    @Override
    public Collection<Object> getChildren() {
        // Starts from the axis types sorted by numeric name order, so numbered axes appear in
        // numeric rather than lexical order, then appends overlays in a fixed order.
        ArrayList<Object> keys = new ArrayList<>(this.getAxisTypeManager().getObjects());
        Collections.sort(keys, new NumericNameComparator());

        if (getMonitorDrawableDataManager().getActive()) {
            keys.add(getMonitorDrawableDataManager());
        }
        
        if (getSensitivityDrawableDataManager().getActive()) {
            keys.add(getSensitivityDrawableDataManager());
        }

        // Pareto ranks and the bubble style are mutually exclusive here: in Pareto mode the bubble
        // style is never listed, even if visible.
        if (getPlottingMode() == PlottingMode.PARETO) {
            keys.add(getParetoRanks());
        } else if (getBubbleStyle().getVisible()) {
            keys.add(getBubbleStyle());
        }

        // Best-design history, best design, baseline, analytic line and Gaussian are listed when
        // active; their own visibility is not checked, unlike in getChildrenTabularData.
        if (getBestDesignHistory().getActive()) {
            keys.add(getBestDesignHistory());
        }

        if (getBestDesign().getActive()) {
            keys.add(getBestDesign());
        }

        if (getBaselineDesign().getActive()) {
            keys.add(getBaselineDesign());
        }

        if (getAnalyticLine().getActive()) {
            keys.add(getAnalyticLine());
        }
        
        if(getGaussian().getActive())
        {
            keys.add(getGaussian());
        }

        // Line, symbol and fill styles are listed only when visible, and always after every
        // overlay.
        if (getLineStyle().getVisible()) {
            keys.add(getLineStyle());
        }

        if (getSymbolStyle().getVisible()) {
            keys.add(getSymbolStyle());
        }

        if (getFillStyle().getVisible()) {
            keys.add(getFillStyle());
        }
        return keys;
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // Builds the journal expression for a child as this object's symbol plus a getter call,
        // for example a best design child gives symbol + ".getBestDesign()"; children are matched
        // by identity.
        String j = this.asJournalSymbol() + ".";
        if (child == this.getBestDesign()) {
            j += "getBestDesign()";
        } else if (child == this.getBaselineDesign()) {
            j += "getBaselineDesign()";
        } else if (child == this.getBestDesignHistory()) {
            j += "getBestDesignHistory()";
        } else if (child == this.getDesignSetGroup()) {
            j += "getDesignSetGroup()";
        } else if (child == this.getParetoRanks()) {
            j += "getParetoRanks()";
        } else if (child == this.getAnalyticLine()) {
            j += "getAnalyticLine()";
        } else if (child == this.getGaussian()) {
            j += "getGaussian()";
        } else if (child == this.getMonitorDrawableDataManager()) {
            j += "getMonitorDrawableDataManager()";
        } else if (child == this.getSensitivityDrawableDataManager()) {
            j += "getSensitivityDrawableDataManager()";
        } else {
            // Any other child, such as an axis type or a style, is journaled by the superclass,
            // whose result replaces the prefix built above.
            j = super.journalChild(child);
        }
        return j;
    }

    /**
     * Highlights next design (following the current design) in the design study.
     */
    public void highlightNextDesign() {
        // The server command runs first and the call is then written to the journal, so a journal
        // replay repeats the same navigation step; the three methods below follow the same
        // pattern.
        this.execute("HighlightNextDesign");
        this.methodToJournal("highlightNextDesign");
    }

    /**
     * Highlights previous design (preceeding the current design) in the design study.
     */
    public void highlightPreviousDesign() {
        this.execute("HighlightPreviousDesign");
        this.methodToJournal("highlightPreviousDesign");
    }

    /**
     * Highlights the first design in the design study.
     */
    public void highlightFirstDesign() {
        this.execute("HighlightFirstDesign");
        this.methodToJournal("highlightFirstDesign");
    }

    /**
     * Highlights the last design in the design study.
     */
    public void highlightLastDesign() {
        this.execute("HighlightLastDesign");
        this.methodToJournal("highlightLastDesign");
    }

    /**
     * Gets the sub-CSOs for the given row ids.
     * @param indices the row indices
     * @return the CSOs for the given rows
     */
    public Collection<ClientServerObject> getSubCSOs(Collection<Integer> indices) {
        // Delegates to the superclass row lookup; the indices are row positions in the data set's
        // table.
        return this.getCSOsForRows(indices);
    }
    
    private Stream<MdxDataSetAxisType> getSortedAxisTypes()
    {
        // Produces a fresh sorted stream on each call because a stream can be consumed only once.
        return this.getAxisTypeManager().
            getObjects().stream().
            sorted(new NumericNameComparator());
    }

    /*
     * Implementation of the PlotAggregateObject interface.
     */
    @Internal
    @Override
    public boolean canAggregate(Collection<? extends NamedObject> sources) {
        // Every source must be a design set belonging to this data set's study, compared by
        // identity; an empty collection returns true because allMatch on an empty stream is true.
        return sources.stream().allMatch(
            (NamedObject named) -> {
                return named instanceof MdxDesignSet &&
                       ((MdxDesignSet) named).getDesignStudy() == MdxDataSet.this.getDesignStudy();
            });
    }

	@Internal
    @Override
    public void addDataProviders(Collection<? extends NamedObject> sources) {
		// Only add the MdxDesignSets that are children of the data set's MdxDesignStudy
		Collection<MdxDesignSet> designSets =
				sources.stream().
					filter(MdxDesignSet.class::isInstance).
					map(MdxDesignSet.class::cast).
					filter(designSet -> designSet.getDesignStudy() == MdxDataSet.this.getDesignStudy()).
					collect(Collectors.toList());
		// Sources that are not design sets, or that belong to another study, are dropped without
		// error, so the group may receive an empty list.
		getDesignSetGroup().addObjects(designSets);
    }

    @Internal
    @Override
    public Collection<CsoKeyProvider> getAllVariables() {
        // Lambda to map from a channel to a dependent object.
        Function<MdxDataSetChannel, CsoKeyProvider> dataSourceMapper = (MdxDataSetChannel channel) -> {
            CsoKeyProvider csoKeyProvider = null;
            // A null channel, a missing link, a missing study or missing data sources all yield
            // null, and a data type not named in the switch also leaves null since there is no
            // default case; the caller filters these nulls out.
            if (channel != null) {
                switch (channel.getDataType()) {
                    case RESPONSE:
                        if (channel.getDataSetResponse() != null) {
                            // mdxDataSet -- mdxDataSetResponse -- StudyResponse
                            csoKeyProvider = channel.getDataSetResponse().getStudyResponse();
                        }
                        break;
                    case SURROGATE:
                        if (channel.getDataSetSurrogate() != null) {
                            // mdxDataSet -- mdxDataSetSurrogate -- Surrogate
                            csoKeyProvider = channel.getDataSetSurrogate().getSurrogate();
                        }
                        break;
                    case PARAMETER:
                        if (channel.getDataSetParameter() != null) {
                            // mdxDataSet -- mdxDataSetParameter --  StudyParameter
                            csoKeyProvider = channel.getDataSetParameter().getStudyParameter();
                        }
                        break;
                    case HISTORY:
                        if (getDesignStudy() != null &&
                                getDesignStudy().getDesignDataSources() != null) {
                            // mdxDataSet -- designStudy -- designnumberdata
                            csoKeyProvider = getDesignStudy().getDesignDataSources().
                                    getDesignNumberDataSource();
                        }
                        break;
                    case DESIGNSTATUS:
                        if (getDesignStudy() != null &&
                                getDesignStudy().getDesignDataSources() != null) {
                            // mdxDataSet -- designStudy -- designstatusdata
                            csoKeyProvider = getDesignStudy().getDesignDataSources().
                                    getDesignStatusDataSource();
                        }
                        break;
                    case DESIGNPERFORMANCE:
                        if (getDesignStudy() != null &&
                                getDesignStudy().getDesignDataSources() != null) {
                            // mdxDataSet -- designStudy -- designperformancedata
                            csoKeyProvider = getDesignStudy().getDesignDataSources().
                                    getDesignPerformanceDataSource();
                        }
                        break;
                    case MONITOR:
                        if (channel.getDataSetMonitor() != null) {
                            // mdxDataSet -- mdxDataSetMonitor -- StudyMonitor
                            csoKeyProvider = channel.getDataSetMonitor().getStudyMonitor();
                        }
                        break;
                    case SENSITIVITY:
                        if (getDesignStudy() != null &&
                                getDesignStudy().getDesignDataSources() != null) {
                            // mdxDataSet -- designStudy -- SensitivityDataSource
                            csoKeyProvider = getDesignStudy().getDesignDataSources().
                                    getSensitivityDataSource();
                        }
                        break;
                }
            }
            return csoKeyProvider;
        };

        // Create a stream of all the populated X and Y axis channels.
        Stream<? extends MdxDataSetChannel> channels =
            getSortedAxisTypes().
            filter(axisType -> ((axisType != null) && (axisType.getAxis() != null)));

        // Add the size and color channels if need be.
        if(getPlottingMode() == PlottingMode.BUBBLE) {
            // Bubble mode adds the size channel always and the color channel only when the fill
            // mode is VARIABLE; if a channel is null the mapper returns null for it and it is
            // dropped.
            MdxDataSetBubbleStyle bubbleStyle = (MdxDataSetBubbleStyle)getBubbleStyle();
            if(bubbleStyle != null) {
                channels = Stream.concat(channels, Stream.of(bubbleStyle.getSizeChannel()));
                if (bubbleStyle.getFillMode() == BubbleStyle.FillMode.VARIABLE) {
                    channels = Stream.concat(channels, Stream.of(bubbleStyle.getColorChannel()));
                }
            }
        }

        // For each of these channels create a dependent object.
        return channels.
            map(dataSourceMapper).
            filter(Objects::nonNull).
            collect(Collectors.toList());
    }
   
    /////////////////////////////////////////////////
    //Deprecated
    /////////////////////////////////////////////////
    
    @Deprecated
    public boolean getNeedsSorting() {
        // Kept for compatibility: this getter returns a fixed value and its setter ignores its
        // argument; the offset and scale pairs below do the same with neutral values of 0.0 and
        // 1.0.
        return false;
    }
    
    @Deprecated
    public void setNeedsSorting(boolean newValue) {
    }
    
    @Deprecated    
    public double getXOffset() {
        return 0.0;
    }
    
    @Deprecated
    public void setXOffset(double v) {
    }
    
    @Deprecated
    public double getYOffset() {
        return 0.0;
    }
    
    @Deprecated
    public void setYOffset(double v) {
    }
    
    @Deprecated
    public double getXScale() {
        return 1.0;
    }
    
    @Deprecated
    public void setXScale(double v) {
    }
    
    @Deprecated
    public double getYScale() {
        return 1.0;
    }
    
    @Deprecated
    public void setYScale(double v) {
    }
    
    @Deprecated
    public void setRenderMode(MdxRenderModeEnum mode) {
        // Stores the mode through the PlottingMode it wraps, so the render mode and the plotting
        // mode are one value.
        super.setPlottingMode(mode.asPlottingMode());
    }

    @Deprecated
    public MdxRenderModeEnum getRenderMode() {
        // Any plotting mode without a matching constant reads back as DEFAULT.
        return MdxRenderModeEnum.fromPlottingMode(super.getPlottingMode());
    }

    /**
     * Mirrors four PlottingMode values, each constant holding its PlottingMode and a localized
     * display name.
     */
    @Deprecated
    public enum MdxRenderModeEnum implements Localizable, OptionalEnum, SerializableEnum {
        @StarField(value = "Default")
        DEFAULT(PlottingMode.DEFAULT),
        @StarField(value = "Pareto")
        PARETO(PlottingMode.PARETO),
        @StarField(value = "Bubble")
        BUBBLE(PlottingMode.BUBBLE),
        @StarField(value = "Histogram")
        HISTOGRAM(PlottingMode.HISTOGRAM);
        private final PlottingMode parentEnum;
        private final String presentationName;

        private MdxRenderModeEnum(PlottingMode parentEnum) {
            this.parentEnum = parentEnum;
            // The display name is looked up once per constant from its enum name, when the enum
            // class is initialized.
            presentationName = Localizer.getField(this.name());
        }
        
        public PlottingMode asPlottingMode() { return this.parentEnum; }
        public static MdxRenderModeEnum fromPlottingMode(PlottingMode mode)
        {
            // A switch on a null mode throws NullPointerException; unlisted modes fall through to
            // DEFAULT.
            switch(mode)
            {
               case PARETO:
                   return PARETO;
               case BUBBLE:
                   return BUBBLE;
               case HISTOGRAM:
                   return HISTOGRAM;
               default:
                   return DEFAULT;
            }
        }

        @Override
        public int getValue() {
            // The serialized value is the wrapped PlottingMode's value, so both enums persist the
            // same number for the same mode.
            return parentEnum.getValue();
        }

        @Override
        public String getPresentationName() {
            return presentationName;
        }

        @Override
        public String toString() {
            return this.getPresentationName();
        }

        @Override
        public boolean isValid(Object context, String propertyKey) {
            // A mode is valid only when the context is an MdxDataSet that accepts the wrapped
            // plotting mode; any other context, including null, gives false.
            boolean validRenderMode = false;
            if(context instanceof MdxDataSet) {
               validRenderMode = ((MdxDataSet)context).isValidPlottingMode(this.asPlottingMode());
            }
            return validRenderMode;
        }
    }
    
    /////////////////////////////////////////////////
    // MdxDesignSelector implementation
    /////////////////////////////////////////////////
    
    @Override
    public boolean hasNextDesign() { return true; }

    @Override
    public boolean hasPreviousDesign() { return true; }

    @Override
    public void selectNextDesign() { this.highlightNextDesign(); }

    @Override
    public void selectPreviousDesign() { this.highlightPreviousDesign(); }

    @Override
    public void selectFirstDesign() { this.highlightFirstDesign(); }

    @Override
    public void selectLastDesign() { this.highlightLastDesign(); }

    @Override
    public boolean canResetCurrentDesign() {
        return true;
    }

    @Override
    public void resetCurrentDesign() {
        // With no study set, resetting does nothing.
        if (getDesignStudy() != null) {
            getDesignStudy().getDesigns().resetCurrentDesign();
        }
    }
    
    /////////////////////////////////////////////////////////
    // Data table views
    /////////////////////////////////////////////////////////

    /**
     * Retrieves tabular drawable data
     * @return  tabular drawable data
     */
    private Collection<MdxTabularDrawableData> getChildrenTabularData() {
        // Gathers the overlays that contribute their own tables, in the order monitor,
        // sensitivity, Pareto ranks, best-design history, best design and baseline.
        Collection<MdxTabularDrawableData> tdd = new ArrayList<>();
        if (getMonitorDrawableDataManager().getActive()) {
            tdd.addAll(getMonitorDrawableDataManager().getObjects());
        }
        if(getSensitivityDrawableDataManager().getActive()) {
            tdd.addAll(getSensitivityDrawableDataManager().getObjects());
        }
        if (getPlottingMode() == PlottingMode.PARETO) {
            // Only visible Pareto ranks are kept; the raw Collection cast lets the rank list be
            // added to a collection of tabular drawable data.
            tdd.addAll((Collection) getParetoRanks().getObjects().stream().filter(r -> r.getVisible()).collect(Collectors.toList()));
        }
        // Unlike getChildren, these overlays need to be both active and visible before their table
        // is included.
        if (getBestDesignHistory().getActive() && getBestDesignHistory().getVisible()) {
            tdd.add(getBestDesignHistory());
        }
        if (getBestDesign().getActive() && getBestDesign().getVisible()) {
            tdd.add(getBestDesign());
        }
        if (getBaselineDesign().getActive() && getBaselineDesign().getVisible()) {
            tdd.add(getBaselineDesign());
        }
        return tdd;
    }
    
    private boolean isDataSetTableEmpty() {
        // True in Pareto mode or when a monitor or sensitivity drawable manager is active; in
        // those cases getTableModel leaves out the data set's own table and shows only the overlay
        // tables.
        return getPlottingMode() == PlottingMode.PARETO || 
               getMonitorDrawableDataManager().getActive() || 
               getSensitivityDrawableDataManager().getActive();
    }    

    @Override
    public TableModel getTableModel() {
        // The data set's own table, when included, comes first, followed by each overlay table in
        // getChildrenTabularData order; when every source is excluded, the collated model receives
        // an empty stream.
        final Stream<TableModel> tms = Stream.concat(isDataSetTableEmpty() ? Stream.empty() : Stream.of(super.getTableModel()), 
                getChildrenTabularData().stream().map(tdd -> tdd.getTableModel()));
        return new CollatedTableModel(tms);      
    }
}
