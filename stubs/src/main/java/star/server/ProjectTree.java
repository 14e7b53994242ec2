// Stand-in server: the children and sub-objects that a new Design Manager project and its studies start with.
package star.server;

import java.util.List;
import java.util.Map;

import star.base.neo.AssociationBase;
import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.PlotManager;
import star.common.ScalarPhysicalQuantity;
import star.common.StarLog;
import star.common.Units;
import star.common.UnitsManager;
import star.mdx.*;
import star.vis.LayoutViewManager;

public final class ProjectTree
{
  /** The study types, in the order of MdxDesignStudy.Type. */
  static final List<Class<? extends MdxDesignStudyType>> STUDY_TYPES = List.of(MdxManualStudyType.class,
      MdxSweepStudyType.class, MdxDoeStudyType.class, MdxOptimizationStudyType.class, MdxStochasticStudyType.class,
      MdxCadRobustnessStudyType.class, MdxSmartSweepStudyType.class);

  private ProjectTree()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxProject.class, (s, o) -> project(s, (MdxProject) o));
    Server.addInitializer(MdxDesignStudyTypeManager.class, (s, o) ->
    {
      for (Class<? extends MdxDesignStudyType> t : STUDY_TYPES)
      {
        s.create(t, o, null);
      }
    });
    Server.addInitializer(MdxDesignStudyManager.class, (s, o) ->
        s.createChild(MdxLogContextManager.class, o, "LogContexts"));
    Server.addInitializer(MdxDesignStudy.class, (s, o) -> study(s, (MdxDesignStudy) o));
    Server.addInitializer(MdxStudySettings.class, (s, o) ->
    {
      MdxLaunchSettings launch = s.createChild(MdxLaunchSettings.class, o, "LaunchSettings");
      launch.setProperty("ResourceMode", MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE);
      launch.setProperty("NumSimultaneousJobs", 1);
      s.createChild(MdxSingleResourceSettings.class, launch, "SingleResourceSettings").setProperty("Resource",
          defaultResource(o));
      s.createChild(MdxLocalCadUpdateSettings.class, launch, "LocalCadUpdateSettings");
      s.createChild(MdxMacroFileManager.class, o, "MacroFiles");
    });
    // A project's one default resource (runs on this machine); a project saved without one gets it when loaded.
    Server.addAttacher(MdxResourceManager.class, (s, o) ->
    {
      if (((MdxResourceManager) o).getDefaultResource() == null)
      {
        o.setProperty("DefaultResource", s.create(MdxResource.class, o, "Local Host"));
      }
    });
    // A study's single resource is required: when it is deleted, the study goes back to the default.
    Server.addUnlinker(MdxSingleResourceSettings.class, "Resource", (s, o) -> o.set("Resource", defaultResource(o)));
    // An error goes with the object it is on; the error manager's client (the Validation window) is told.
    Server.addUnlinker(MdxObjectError.class, AssociationBase.ATTACH_TO_TAG, (s, o) ->
    {
      MdxObjectErrorManager errors = (MdxObjectErrorManager) o.getParent();
      s.delete(o);
      errors.notifyChanged(new NeoProperty());
    });
    Server.addInitializer(MdxStudyParameterManager.class, (s, o) ->
        s.createChild(MdxReferenceParameterGroup.class, o, "ReferenceParameterGroup"));
    Server.addInitializer(MdxStudyResponseManager.class, (s, o) ->
        s.createChild(MdxReferenceReportGroup.class, o, "ReferenceReportGroup"));
    Server.addInitializer(MdxDesignTable.class, (s, o) ->
    {
      o.setProperty("NumRows", 0);
      MdxDesignTableColumnManager columns = s.createChild(MdxDesignTableColumnManager.class, o,
          MdxDesignTable.TABLE_COLUMNS);
      column(s, columns, MdxTableColumn.class, "DesignNumber");
      column(s, columns, MdxDesignNameColumn.class, "DesignName").setProperty("ColumnValues", new StringVector());
    });
    Server.addInitializer(MdxStudyParameter.class, (s, o) ->
    {
      quantity(s, o, MdxStudyParameter.BASELINE_VALUE, 0.0, null);
      quantity(s, o, "ReferenceQuantity", 0.0, null);
      s.createChild(MdxContinuousParameterValue.class, o, "ContinuousParameterValue");
      s.createChild(MdxDiscreteParameterValue.class, o, "DiscreteParameterValue");
      s.createChild(MdxConstantParameterValue.class, o, "ConstantParameterValue");
      o.setProperty(MdxStudyParameterBase.PARAMETER_TYPE, MdxStudyParameterBase.ParameterType.CONTINUOUS);
    });
    Server.addInitializer(MdxContinuousParameterValue.class, (s, o) ->
    {
      quantity(s, o, "MinimumValue", 0.0, null);
      quantity(s, o, "MaximumValue", 0.0, null);
      quantity(s, o, MdxContinuousParameterValue.INCREMENT_VALUE, 0.0, null);
      o.setProperty(MdxContinuousParameterValue.RESOLUTION, 2); // the least its bean allows
    });
    Server.addInitializer(MdxDiscreteParameterValue.class, (s, o) ->
        s.createChild(star.common.ArrayPhysicalQuantity.class, o, MdxDiscreteParameterValue.QUANTITY_TAG));
    Server.addInitializer(MdxStudyResponse.class, (s, o) ->
    {
      s.createChild(MdxStudyObjective.class, o, "StudyObjective");
      s.createChild(MdxStudyConstraint.class, o, "StudyConstraint");
      s.createChild(MdxMinimumValidValue.class, o, "MinimumValidValue");
      s.createChild(MdxMaximumValidValue.class, o, "MaximumValidValue");
      s.createChild(MdxSurrogateBaseGroup.class, o, MdxStudyResponse.SURROGATE_BASE_GROUP_KEY);
    });
    Server.addInitializer(MdxStudyObjective.class, (s, o) ->
    {
      s.createChild(MdxNormalizationValue.class, o, "NormalizationValue");
      o.setProperty("GoalType", MdxStudyObjective.GoalType.MINIMUM);
      o.setProperty(MdxStudyObjective.NORMALIZATION_TYPE, MdxStudyObjective.NormalizationType.BASELINE_NORMALIZATION);
      o.setProperty("Weight", 1.0);
    });
    Server.addInitializer(MdxStudyConstraint.class, (s, o) ->
    {
      o.setProperty(MdxStudyConstraint.TYPE, MdxStudyConstraint.Type.MAXIMUM);
      s.createChild(MdxMinimumConstraintValue.class, o, "MinimumConstraintValue");
      s.createChild(MdxMaximumConstraintValue.class, o, "MaximumConstraintValue");
      s.createChild(MdxMinAndMaxConstraintValue.class, o, "MinAndMaxConstraintValue");
    });
    Server.addInitializer(MdxScalarValue.class, (s, o) -> quantity(s, o, "Quantity", 0.0, null));
    Server.addInitializer(MdxMinAndMaxConstraintValue.class, (s, o) ->
    {
      quantity(s, o, "MinimumQuantity", 0.0, null);
      quantity(s, o, "MaximumQuantity", 0.0, null);
    });
    Server.addInitializer(MdxDoeType.class, (s, o) ->
    {
      o.setProperty(MdxDoeType.TYPE_KEY, MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING);
      s.createChild(MdxRandomSamplingSettings.class, o, "SamplingSettings");
    });
    Server.addInitializer(MdxCadRobustnessSettings.class, (s, o) ->
    {
      o.setProperty(MdxCadRobustnessSettings.SAMPLING_TYPE_KEY, MdxCadRobustnessSettings.SamplingType.LATIN_HYPERCUBE);
      s.createChild(MdxRandomSamplingSettings.class, o, "SamplingSettings");
    });
    // 12: the least number of designs that MdxDesignStudy.getAdjustedNumberOfDesigns allows
    Server.addInitializer(MdxRandomSamplingSettings.class, (s, o) -> o.setProperty("DesignsToRun", 12));
    Server.addInitializer(MdxStochasticType.class, (s, o) ->
    {
      o.setProperty("DesignsToRun", 12);
      o.setProperty("SamplingMethod", MdxStochasticType.SamplingMethod.LATIN_HYPERCUBE);
    });
    Server.addInitializer(MdxOptimizationType.class, (s, o) ->
    {
      o.setProperty(MdxOptimizationType.DESIGNS_TO_RUN, 12);
      o.setProperty(MdxOptimizationType.TYPE, 0); // WEIGHTED_SUM_OF_ALL_OBJECTIVES
      s.createChild(MdxParetoFrontOptimizationValue.class, o, "ParetoFrontOptimizationValue");
      s.createChild(MdxSQPMethod.class, o, "SQPMethod");
    });
    Server.addInitializer(MdxSmartSweepSettings.class, (s, o) ->
    {
      s.createChild(MdxSteppingParameterManager.class, o, "SteppingParameters");
      s.createChild(MdxBisectCriterionManager.class, o, "BisectCriterionManager");
      s.createChild(MdxStoppingCriterionManager.class, o, "StoppingCriterionManager");
    });
    Server.addInitializer(MdxDesign.class, (s, o) ->
    {
      s.createChild(MdxDesignParameterManager.class, o, "designParameters");
      s.createChild(MdxDesignReportManager.class, o, "designReports");
      s.createChild(MdxDesignSceneManager.class, o, "designScenes");
      s.createChild(MdxDesignPlotManager.class, o, "designPlots");
      s.createChild(MdxDesignMonitorManager.class, o, "DesignMonitors");
      s.createChild(MdxLogMessages.class, o, "LogMessages");
      o.setProperty(MdxDesign.PERFORMANCE_VALUE_TAG, MdxDesign.DEFAULT_PERFORMANCE);
    });
    Server.addInitializer(MdxDesignParameter.class, (s, o) -> quantity(s, o, "Quantity", 0.0, null));
    Server.addInitializer(MdxDesignReport.class, (s, o) -> quantity(s, o, "Quantity", 0.0, null));
  }

  private static void project(Server s, MdxProject p)
  {
    s.create(MdxDesignStudyManager.class, p, null);
    s.create(MdxDesignViewManager.class, p, null);
    s.create(MdxProjectParameterManager.class, p, null);
    s.create(MdxReferenceSimulationManager.class, p, null);
    s.create(MdxProjectTools.class, p, null);
    s.create(LayoutViewManager.class, p, null);
    s.create(PlotManager.class, p, null);
    s.create(MdxDesignStudyTypeManager.class, p, null);
    s.create(StarLog.class, p, null);
    s.create(MdxAnnotationManager.class, p, null);
    p.getManagerManager().get(UnitsManager.class);
    p.getManagerManager().get(MdxResourceManager.class);
    p.setProperty("IsAutoSaveEnabled", true);
  }

  /** The project's default resource, which its resource manager is given. */
  private static MdxResource defaultResource(ClientServerObject any)
  {
    return any.getRootObject().getManagerManager().get(MdxResourceManager.class).getDefaultResource();
  }

  private static void study(Server s, MdxDesignStudy o)
  {
    MdxDesignStudyManager manager = (MdxDesignStudyManager) o.getParent();
    int index = 0;
    for (MdxDesignStudy other : manager.getObjects())
    {
      index = Math.max(index, other.getIndex());
    }
    o.setProperty("Index", index + 1);
    o.setProperty(MdxDesignStudy.STUDY_TYPE_KEY,
        o.getMdxProject().getDesignStudyTypeManager().get(MdxManualStudyType.class));
    o.setProperty(MdxDesignStudy.STUDY_STATE_KEY, MdxDesignStudy.StudyState.NotStarted.ordinal());
    o.setProperty(MdxDesignStudy.RESPONSE_EVALUATION_METHOD_KEY, MdxDesignStudy.ResponseEvaluationMethod.SIMULATION);
    o.setProperty("IsValid", false);
    s.createChild(MdxReferenceSimulationGroup.class, o, MdxDesignStudy.REFERENCE_SIMULATIONS_KEY);
    s.createChild(MdxStudySettings.class, o, "studySettings");
    s.createChild(MdxStudyParameterManager.class, o, MdxDesignStudy.STUDY_PARAMETERS_KEY);
    s.createChild(MdxStudyResponseManager.class, o, "StudyResponses");
    s.createChild(MdxDesignTable.class, o, "MdxDesignTable");
    s.createChild(MdxDesignSeedManager.class, o, "DesignSeeds");
    s.createChild(MdxSurrogateManager.class, o, "Surrogates");
    s.createChild(MdxStudySceneManager.class, o, "StudyScenes");
    s.createChild(MdxStudyPlotManager.class, o, "StudyPlots");
    s.createChild(MdxStudyMonitorManager.class, o, "StudyMonitors");
    s.createChild(MdxDesignManager.class, o, "designs");
    s.createChild(MdxDesignDataSourceManager.class, o, "DesignDataSources");
    s.createChild(MdxLogMessages.class, o, "LogMessages");
    s.createChild(MdxDoeType.class, o, "DoeType");
    s.createChild(MdxOptimizationType.class, o, "OptimizationType");
    s.createChild(MdxStochasticType.class, o, "StochasticType");
    s.createChild(MdxCadRobustnessSettings.class, o, "CadRobustnessSettings");
    s.createChild(MdxSmartSweepSettings.class, o, "SmartSweepSettings");
    MdxDesignSetManager sets = s.createChild(MdxDesignSetManager.class, o, "DesignSets");
    designSet(s, sets, MdxAllDesignSet.class, "All");
    designSet(s, sets, MdxSuccessfulDesignSet.class, "Successful");
    designSet(s, sets, MdxFeasibleDesignSet.class, "Feasible");
    designSet(s, sets, MdxErrorDesignSet.class, "Error");
  }

  /** A design set reads its DesignGroup while it is constructed: the group is made first. */
  static <T extends MdxDesignSet> T designSet(Server s, MdxDesignSetManager sets, Class<T> type, String name)
  {
    MdxDesignGroup group = s.construct(MdxDesignGroup.class, null, null);
    T set = s.create(type, sets, name, Map.of("DesignGroup", group));
    set.addOwnedObject(group);
    return set;
  }

  /** A visible column of a table, named name (columns of study objects are named by their source). */
  static <T extends MdxTableColumn> T column(Server s, MdxTableColumnManager columns, Class<T> type, String name)
  {
    T c = s.create(type, columns, null);
    c.setProperty("Name", name);
    c.setProperty("IsVisible", true);
    c.setProperty("IsFixed", name != null);
    return c;
  }

  /** A ScalarPhysicalQuantity sub-object of o in tag, with value and units (null: dimensionless). */
  static ScalarPhysicalQuantity quantity(Server s, ClientServerObject o, String tag, double value, Units units)
  {
    return setQuantity(s.createChild(ScalarPhysicalQuantity.class, o, tag), value, units);
  }

  /** Sets q to value in units (null: dimensionless). */
  static ScalarPhysicalQuantity setQuantity(ScalarPhysicalQuantity q, double value, Units units)
  {
    q.setProperty(ScalarPhysicalQuantity.VALUE_TAG, value);
    q.setProperty(ScalarPhysicalQuantity.DEFINITION_TAG, Double.toString(value));
    q.setProperty(ScalarPhysicalQuantity.UNITS_TAG, units != null ? units : units(q, ""));
    return q;
  }

  /** The project's units named name ("" for dimensionless), or null. */
  static Units units(ClientServerObject any, String name)
  {
    UnitsManager m = any.getRootObject().getManagerManager().get(UnitsManager.class);
    return (Units) m.getObject(name == null ? "" : name);
  }
}
