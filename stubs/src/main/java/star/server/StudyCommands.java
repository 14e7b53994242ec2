// Stand-in server: handlers for the setup commands of design studies, their parameters, responses and types.
package star.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import star.base.neo.AssociationBase;
import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.ArrayPhysicalQuantity;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.*;
import star.mdx.MdxStudyParameterBase.ParameterType;

public final class StudyCommands
{
  private StudyCommands()
  {
  }

  public static void install()
  {
    CommandTable.register("MdxDesignStudyManager.CreateDesignStudy", (t, a) ->
        answer("MdxDesignStudy", t.getInProcessServer().create(MdxDesignStudy.class, t,
            Server.uniqueName(t, "Design Study"))));
    CommandTable.register("MdxDesignStudyManager.RemoveDesignStudies", (t, a) -> delete(t, a, "Studies"));
    CommandTable.register("RemoveStudyParameters", (t, a) ->
    {
      List<Object> removed = a.getObjectVector("MdxStudyParameters", t.getObjectRegistry());
      MdxDesignTable table = ((MdxStudyParameterManager) t).getDesignStudy().getDesignTable();
      for (MdxTableColumn c : table.getTableColumns().getObjects())
      {
        if (removed.contains(c.getReferencedSource()))
        {
          t.getInProcessServer().delete(c);
        }
      }
      DesignSetCommands.dropColumns(((MdxStudyParameterManager) t).getDesignStudy(), removed);
      delete(t, a, "MdxStudyParameters");
      StudyObjectGroups.unchoose(((MdxStudyParameterManager) t).getReferenceParameterGroup(), removed,
          ((MdxStudyParameterManager) t).getObjects(), MdxStudyParameterBase::getReferenceParameter);
      return null;
    });
    CommandTable.register("RemoveStudyResponses", (t, a) ->
    {
      List<Object> removed = a.getObjectVector("MdxStudyResponses", t.getObjectRegistry());
      DesignSetCommands.dropColumns(((MdxStudyResponseManager) t).getDesignStudy(), removed);
      delete(t, a, "MdxStudyResponses");
      StudyObjectGroups.unchoose(((MdxStudyResponseManager) t).getReferenceReportGroup(), removed,
          ((MdxStudyResponseManager) t).getObjects(), MdxStudyResponse::getReferenceReport);
      return null;
    });
    CommandTable.register("CreateStudyParameter", StudyCommands::createStudyParameter);
    CommandTable.register("CreateStudyResponse", StudyCommands::createStudyResponse);
    CommandTable.register("CreateProjectParameter", (t, a) ->
    {
      // The node's New sends "scalar" or "vector"; its paste sends the class name of the copied parameter.
      String kind = a.getString("Type");
      boolean vector = "vector".equalsIgnoreCase(kind) || MdxProjectVectorParameter.class.getName().equals(kind);
      Class<? extends MdxParameter> type = vector ? MdxProjectVectorParameter.class : MdxProjectScalarParameter.class;
      MdxParameter p = t.getInProcessServer().create(type, t, Server.uniqueName(t, "Parameter"));
      if (!vector)
      {
        ProjectTree.quantity(t.getInProcessServer(), p, "Quantity", 0.0, null);
      }
      return answer("MdxProjectParameter", p);
    });
    CommandTable.register("DeleteProjectParameter", (t, a) -> delete(t, a, "MdxProjectParameter"));
    CommandTable.register("MdxDesignStudy.Validate", (t, a) ->
    {
      MdxDesignStudy study = (MdxDesignStudy) t;
      List<String> problems = problems(study);
      for (String p : problems)
      {
        StudyExecution.log(study, p);
      }
      listErrors(study);
      study.set("IsValid", problems.isEmpty());
      return answer("IsValid", problems.isEmpty());
    });
    CommandTable.register("MdxDesignStudy.IsFinished", (t, a) ->
    {
      MdxDesignStudy.StudyState s = ((MdxDesignStudy) t).getStudyState();
      return answer("IsFinished", s == MdxDesignStudy.StudyState.Completed
          || s == MdxDesignStudy.StudyState.PartiallyFailed || s == MdxDesignStudy.StudyState.Failed);
    });
    CommandTable.register("MdxDesignStudy.IsRunSettingsApplicable", (t, a) -> answer("IsRunSettingsApplicable",
        ((MdxDesignStudy) t).getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION));
    CommandTable.register("MdxGetOrderedStudyTypes", (t, a) ->
    {
      List<MdxDesignStudyType> types = new ArrayList<>();
      for (Class<? extends MdxDesignStudyType> c : ProjectTree.STUDY_TYPES)
      {
        types.add(((MdxDesignStudyTypeManager) t).get(c));
      }
      return answer("OrderedStudyTypes", types);
    });
    CommandTable.register("MdxDesignStudyTypeQueryCommand", (t, a) ->
    {
      ObjectRegistry r = t.getObjectRegistry();
      MdxDesignStudyType type = a.getObject("MdxDesignStudyType", r);
      MdxDesignStudy study = a.getObject("MdxDesignStudy", r);
      return answer("Status", query(type, a.getString("Query"), study,
          a.getEnum("ParameterType", ParameterType.class)));
    });
    CommandTable.register("MdxStudyParameterBase.GetReferenceUnits", (t, a) ->
    {
      MdxStudyParameterBase p = a.getObject("MdxStudyParameterBase", t.getObjectRegistry());
      return answer("Units", p.getReferenceParameter() == null ? null
          : ReferenceSimulations.unitsOf(p.getReferenceParameter()));
    });
    CommandTable.register("MdxStudyParameterBase.GetResolution", (t, a) ->
        answer("resolution", resolution(a.getObject("MdxStudyParameterBase", t.getObjectRegistry()))));
    CommandTable.register("MdxValidateParameterValue", (t, a) ->
        answer("ValidateCode", validateParameter((MdxStudyParameter) t, a.getDouble("Value"))));
    CommandTable.register("MdxValidateResponseValue", (t, a) ->
    {
      MdxStudyResponse r = (MdxStudyResponse) t;
      double v = a.getDouble("Value");
      boolean low = r.getHasValidMinimum() && v < r.getMinimumValidValue().getQuantity().getRawValue();
      boolean high = r.getHasValidMaximum() && v > r.getMaximumValidValue().getQuantity().getRawValue();
      return answer("ValidateCode", low || high ? 1 : 0); // SUCCESS(0), OUT_OF_RANGE(1)
    });
    // No limits of its own: the largest int and double.
    CommandTable.register("MdxStudySettings.MdxGetMaxDesignLimit", (t, a) -> answer("MaxDesignLimit",
        Integer.MAX_VALUE));
    CommandTable.register("MdxStudySettings.MdxGetDefaultValidMax", (t, a) -> answer("DefaultValidMax",
        Double.MAX_VALUE));
    CommandTable.register("MdxStudySettings.MdxGetDefaultValidMin", (t, a) -> answer("DefaultValidMin",
        -Double.MAX_VALUE));
  }

  static NeoProperty answer(String tag, Object value)
  {
    NeoProperty p = new NeoProperty();
    p.put(tag, value);
    return p;
  }

  private static NeoProperty delete(ClientServerObject target, NeoProperty args, String tag)
  {
    for (Object o : args.getObjectVector(tag, target.getObjectRegistry()))
    {
      if (o instanceof ClientServerObject && ((ClientServerObject) o).isConnected())
      {
        target.getInProcessServer().delete((ClientServerObject) o);
      }
    }
    return null;
  }

  /** The reference simulations for the objects of a study's manager: the study's own first, then the project's. */
  static List<MdxReferenceSimulation> simulations(ClientServerObject studyManager)
  {
    List<MdxReferenceSimulation> sims = new ArrayList<>(((MdxDesignStudy) studyManager.getParent())
        .getReferenceSimulationGroup().getObjects());
    sims.addAll(((MdxProject) studyManager.getRootObject()).getReferenceSimulationManager().getObjects());
    return sims;
  }

  /** The reference simulation read from simFile for a study's manager's objects (the study's own first), or null. */
  static MdxReferenceSimulation simulation(ClientServerObject studyManager, String simFile)
  {
    for (MdxReferenceSimulation s : simulations(studyManager))
    {
      if (s.getSimFile().equals(simFile))
      {
        return s;
      }
    }
    return null;
  }

  private static <T extends ClientServerObject> T child(ClientServerObject o, Class<T> type)
  {
    for (ClientServerObject c : o.getOwnedObjects())
    {
      if (type.isInstance(c))
      {
        return type.cast(c);
      }
    }
    return null;
  }

  private static NeoProperty createStudyParameter(ClientServerObject target, NeoProperty args)
  {
    MdxStudyParameterManager manager = (MdxStudyParameterManager) target;
    Server server = target.getInProcessServer();
    MdxReferenceSimulation sim = simulation(target, args.getString("SimFile"));
    MdxParameter ref = null;
    if (sim != null)
    {
      MdxReferenceParameterFolder folder = child(sim, MdxReferenceParameterManager.class)
          .getReferenceParameterFolder(args.getString("FolderName"));
      ref = folder == null ? null : folder.getReferenceParameter(args.getString("RefParamName"));
    }
    String name = args.getString("ParameterName");
    if (name == null || name.isEmpty())
    {
      name = ref != null ? ref.getPresentationName() : "Parameter";
    }
    MdxStudyParameter p = server.create(MdxStudyParameter.class, manager, Server.uniqueName(manager, name));
    p.setProperty("IsComponent", args.getBoolean("IsComponent"));
    p.setProperty("Component", args.getInt("Component"));
    if (ref != null)
    {
      p.setProperty(MdxStudyParameterBase.REFERENCE_PARAMETER, ref);
      Units units = args.get("Units") instanceof Units ? (Units) args.get("Units") : ReferenceSimulations.unitsOf(ref);
      double value = ((MdxScalarParameter) ref).getQuantity().getRawValue();
      for (ScalarPhysicalQuantity q : List.of(p.getBaselineQuantity(), p.getReferenceQuantity(),
          p.getContinuousParameterValue().getMinimumQuantity(), p.getContinuousParameterValue().getMaximumQuantity()))
      {
        q.setProperty(ScalarPhysicalQuantity.UNITS_TAG, units);
        q.setProperty(ScalarPhysicalQuantity.VALUE_TAG, value);
        q.setProperty(ScalarPhysicalQuantity.DEFINITION_TAG, Double.toString(value));
      }
      p.getContinuousParameterValue().getIncrementQuantity().setProperty(ScalarPhysicalQuantity.UNITS_TAG, units);
      StochasticValues.setUnits(p, units);
      ArrayPhysicalQuantity discrete = p.getDiscreteParameterValue().getQuantity();
      discrete.setProperty(ArrayPhysicalQuantity.ARRAY_TAG, new DoubleVector(new double[] {value}));
      discrete.setProperty(ArrayPhysicalQuantity.UNITS_TAG, units);
      if (!manager.getReferenceParameterGroup().has(ref))
      {
        manager.getReferenceParameterGroup().add(ref);
      }
      useSimulation(manager.getDesignStudy(), sim);
    }
    MdxDesignTable table = manager.getDesignStudy().getDesignTable();
    MdxStudyParameterColumn column = ProjectTree.column(server, table.getTableColumns(), MdxStudyParameterColumn.class,
        null);
    column.setProperty("ReferencedSource", p);
    column.setProperty("ReferenceUnits", p.getReferenceQuantity().getUnits());
    Vector<Double> values = new Vector<>();
    for (int i = 0; i < table.getInt("NumRows"); i++)
    {
      values.add(p.getBaselineQuantity().getSIValue());
    }
    column.setProperty("ColumnValues", values);
    table.getTableColumns().fireChildrenChanged();
    manager.fireChildrenChanged();
    return answer("MdxStudyParameter", p);
  }

  private static NeoProperty createStudyResponse(ClientServerObject target, NeoProperty args)
  {
    MdxStudyResponseManager manager = (MdxStudyResponseManager) target;
    MdxReferenceSimulation sim = simulation(target, args.getString("SimFile"));
    MdxReferenceReport ref = sim == null ? null
        : child(sim, MdxReferenceReportManager.class).getReferenceReport(args.getString("RefReportName"));
    String name = args.getString("ResponseName");
    if (name == null || name.isEmpty())
    {
      name = ref != null ? ref.getPresentationName() : "Response";
    }
    MdxStudyResponse r = target.getInProcessServer().create(MdxStudyResponse.class, manager,
        Server.uniqueName(manager, name));
    if (ref != null)
    {
      r.setProperty(MdxStudyResponse.REFERENCE_REPORT_KEY, ref);
      if (!manager.getReferenceReportGroup().has(ref))
      {
        manager.getReferenceReportGroup().add(ref);
      }
      useSimulation(manager.getDesignStudy(), sim);
    }
    manager.fireChildrenChanged();
    return answer("MdxStudyResponse", r);
  }

  private static void useSimulation(MdxDesignStudy study, MdxReferenceSimulation sim)
  {
    if (!study.getReferenceSimulationGroup().has(sim))
    {
      study.getReferenceSimulationGroup().add(sim);
    }
  }

  /** A problem found in a study: the object it is on, its error code, and its message in words. */
  private interface Problems
  {
    void add(ClientServerObject on, MdxObjectError.ErrorCode code, String message);
  }

  /** What keeps study from running, in words; empty if it can run. */
  static List<String> problems(MdxDesignStudy study)
  {
    List<String> problems = new ArrayList<>();
    check(study, (on, code, message) -> problems.add(message));
    return problems;
  }

  private static void check(MdxDesignStudy study, Problems problems)
  {
    if (study.getReferenceSimulationGroup().getObjects().isEmpty())
    {
      problems.add(study, MdxObjectError.ErrorCode.UNKNOWN_CODE,
          study.getPresentationName() + ": no reference simulation.");
    }
    for (MdxStudyParameterBase p : study.getStudyParameters().getObjects())
    {
      if (p.getReferenceParameter() == null)
      {
        problems.add(p, MdxObjectError.ErrorCode.UNLINKED_PARAMETER,
            study.getPresentationName() + ": parameter " + p.getPresentationName() + " is not linked.");
      }
    }
    for (MdxStudyResponse r : study.getStudyResponses().getObjects())
    {
      if (r.getReferenceReport() == null)
      {
        problems.add(r, MdxObjectError.ErrorCode.UNLINKED_RESPONSE,
            study.getPresentationName() + ": response " + r.getPresentationName() + " is not linked.");
      }
    }
    MdxLaunchSettings launch = study.getStudySettings().getLaunchSettings();
    if (study.isRunSettingsApplicable() && launch.getResourceMode() == MdxLaunchSettings.ResourceMode.LOCAL_CAD_UPDATE
        && launch.getLocalCadUpdateSettings().getJobManagerResource() == null)
    {
      problems.add(launch.getLocalCadUpdateSettings(), MdxObjectError.ErrorCode.LOCAL_CAD_UPDATE_RESOURCE_MISSING,
          study.getPresentationName() + ": Local CAD Update has no Job Manager resource.");
    }
  }

  /**
   * Puts the problems of study, each an error on its object, in the project's MdxObjectErrorManager in place of those
   * listed for it before, and tells the manager's clients (errors on deleted objects went with them).
   */
  private static void listErrors(MdxDesignStudy study)
  {
    MdxObjectErrorManager errors = study.getMdxProject().getManagerManager().get(MdxObjectErrorManager.class);
    Server server = study.getInProcessServer();
    for (MdxObjectError e : errors.getObjects())
    {
      if (e.getAssociatedDesignStudy() == study)
      {
        server.delete(e);
      }
    }
    check(study, (on, code, message) -> server.create(MdxObjectError.class, errors, null, Map.of(
        MdxObjectError.SEVERITY_KEY, MdxObjectError.Severity.ERROR, MdxObjectError.ERROR_CODE_KEY, code,
        MdxObjectError.MESSAGE_KEY, message, AssociationBase.ATTACH_TO_TAG, on)));
    errors.notifyChanged(new NeoProperty());
  }

  /** The number of values a parameter takes: its resolution, its discrete values, or one. */
  static int resolution(MdxStudyParameterBase p)
  {
    if (!(p instanceof MdxStudyParameter))
    {
      return 1;
    }
    MdxStudyParameter sp = (MdxStudyParameter) p;
    switch (sp.getParameterType())
    {
      case CONTINUOUS:
        return sp.getContinuousParameterValue().getResolution();
      case DISCRETE:
        return sp.getDiscreteParameterValue().getResolution();
      default:
        return 1;
    }
  }

  /** ValidateCode of MdxStudyParameter: SUCCESS 0, out of range 1, not in the list 2, not the constant 3. */
  private static int validateParameter(MdxStudyParameter p, double valueInRefUnits)
  {
    Units ref = p.getReferenceQuantity().getUnits();
    switch (p.getParameterType())
    {
      case CONTINUOUS:
        double min = ReferenceSimulations.convert(p.getMinimumQuantity(), ref);
        double max = ReferenceSimulations.convert(p.getMaximumQuantity(), ref);
        return valueInRefUnits < min || valueInRefUnits > max ? 1 : 0;
      case DISCRETE:
        ArrayPhysicalQuantity q = p.getDiscreteQuantity();
        for (double d : q.getArray())
        {
          double v = q.getUnits() == null ? d : q.getUnits().convertInput(d);
          if (Math.abs((ref == null ? v : ref.convertOutput(v)) - valueInRefUnits) <= 1e-12 * Math.abs(v))
          {
            return 0;
          }
        }
        return 2;
      default:
        return ReferenceSimulations.convert(p.getBaselineQuantity(), ref) == valueInRefUnits ? 0 : 3;
    }
  }

  /** The answers of MdxDesignStudyTypeQueryCommand, by study type. */
  static boolean query(MdxDesignStudyType type, String query, MdxDesignStudy study, ParameterType parameterType)
  {
    boolean manual = type instanceof MdxManualStudyType;
    boolean sweep = type instanceof MdxSweepStudyType;
    boolean doe = type instanceof MdxDoeStudyType;
    boolean optimization = type instanceof MdxOptimizationStudyType;
    boolean smartSweep = type instanceof MdxSmartSweepStudyType;
    boolean robustness = type instanceof MdxStochasticStudyType || type instanceof MdxCadRobustnessStudyType;
    switch (query)
    {
      case "canHaveResponses":
      case "canHavePlots":
      case "canRunDesignsSimultaneously":
        return true;
      case "canHavePerformance":
      case "canHaveObjectives":
      case "canHaveConstraints":
        return !robustness;
      case "canHaveSteppingParameter":
        return smartSweep;
      case "isParetoType":
        return optimization && study != null
            && study.getOptimizationType().getType() == MdxOptimizationType.Type.MULTIPLE_OBJECTIVES_TRADEOFF;
      case "canEditResolution": // a manual study's for its design table's sweep helper
        return manual || sweep || doe && study != null && study.getDoeType().getType() != MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING
            || type instanceof MdxCadRobustnessStudyType && study != null
            && study.getCadRobustnessSettings().getSamplingType() == MdxCadRobustnessSettings.SamplingType.SWEEP;
      case "canHaveDesignSeeds":
        return optimization;
      case "canHaveSensitivities": // a response of an adjoint report, and a parameter with sensitivities
        return study != null && study.getStudyResponses().getObjects().stream().anyMatch(PostCommands::isAdjoint)
            && study.getStudyParameters().getObjects().stream()
            .anyMatch(p -> ((MdxStudyParameterBase) p).getReferenceParameterHasSensitivity());
      case "isParameterTypeApplicable":
        return manual || sweep || optimization || smartSweep || type instanceof MdxCadRobustnessStudyType
            || parameterType != ParameterType.DISCRETE;
      default:
        throw new NeoException("MdxDesignStudyTypeQueryCommand: unknown query " + query);
    }
  }
}
