// Stand-in server: handlers for the MdxStudyExecution commands; runs studies on their reference simulations.
package star.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import star.base.neo.BooleanVector;
import star.base.neo.ClientServerObject;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.*;
import star.mdx.MdxDesignStudy.StudyState;
import star.mdx.algorithms.MdxAlgorithms;

public final class StudyExecution
{
  private static final String STUDIES = "MdxDesignStudyList";
  private static final long SEED = 1L;
  private static final String MONITOR_TAG = "StudyMonitor";
  private static final String VALUES_TAG = "Values";
  private static final String PROGRESS_TAG = "MdxDesignStudyIterationProgress";
  private static final Set<MdxDesignStudy> RUNNING = ConcurrentHashMap.newKeySet();
  private static final Set<MdxDesignStudy> ABORT = ConcurrentHashMap.newKeySet();
  private static final Set<MdxDesignStudy> STOP = ConcurrentHashMap.newKeySet();
  private static final Set<MdxDesignStudy> WAITING = ConcurrentHashMap.newKeySet();

  private StudyExecution()
  {
  }

  public static void install()
  {
    iteration("MdxStudyExecution.RunStudies", (t, a) ->
    {
      boolean ok = true;
      Map<MdxDesignStudy, Integer> queued = new LinkedHashMap<>(); // each waiting study's state before
      for (MdxDesignStudy s : studies(t, a))
      {
        if (!RUNNING.contains(s) && queued.putIfAbsent(s, s.getInt(MdxDesignStudy.STUDY_STATE_KEY)) == null)
        {
          s.set(MdxDesignStudy.STUDY_STATE_KEY, StudyState.Queued.ordinal());
          WAITING.add(s);
        }
      }
      try
      {
        for (MdxDesignStudy s : studies(t, a))
        {
          WAITING.remove(s);
          if (queued.containsKey(s) && (ABORT.remove(s) | STOP.remove(s))) // stopped while it waited: not run
          {
            s.set(MdxDesignStudy.STUDY_STATE_KEY, queued.get(s));
            ok = false;
            continue;
          }
          ok &= run(s, null);
        }
      }
      finally
      {
        for (MdxDesignStudy s : queued.keySet())
        {
          if (WAITING.remove(s))
          {
            s.set(MdxDesignStudy.STUDY_STATE_KEY, queued.get(s));
          }
        }
      }
      return status(ok);
    });
    CommandTable.register("MdxStudyExecution.IsRunning", (t, a) -> status(!RUNNING.isEmpty()));
    CommandTable.register("MdxStudyExecution.GetStudiesRunningStatus", (t, a) -> statusList(studies(t, a), RUNNING));
    CommandTable.register("MdxStudyExecution.GetStudiesAbortStatus", (t, a) -> statusList(studies(t, a), ABORT));
    CommandTable.register("MdxStudyExecution.GetStudiesInterruptStatus", (t, a) -> statusList(studies(t, a), STOP));
    CommandTable.register("MdxStudyExecution.AbortStudies", (t, a) -> request(studies(t, a), ABORT));
    CommandTable.register("MdxStudyExecution.StopStudies", (t, a) -> request(studies(t, a), STOP));
    CommandTable.register("MdxStudyExecution.ClearStudies", (t, a) ->
    {
      for (MdxDesignStudy s : studies(t, a))
      {
        if (RUNNING.contains(s))
        {
          return status(false);
        }
        for (MdxDesign d : s.getDesigns().getObjects())
        {
          s.getInProcessServer().delete(d);
        }
        updateDesignSets(s);
        s.set(MdxDesignStudy.STUDY_STATE_KEY, StudyState.NotStarted.ordinal());
        log(s, s.getPresentationName() + ": cleared.");
      }
      return status(true);
    });
    iteration("MdxStudyExecution.RerunDesigns", (t, a) ->
        studyStatus(run((MdxDesignStudy) t, a.getObjectVector("MdxDesignList", t.getObjectRegistry()))));
    iteration("MdxStudyExecution.RerunDesignSets", (t, a) ->
        studyStatus(run((MdxDesignStudy) t, designsOfSets(t, a))));
    iteration("MdxStudyExecution.UpdateStudyResults", (t, a) ->
    {
      for (MdxDesignStudy s : studies(t, a))
      {
        update(s, s.getDesigns().getObjects());
      }
      return status(true);
    });
    iteration("MdxStudyExecution.UpdateDesignResults", (t, a) -> studyStatus(
        update((MdxDesignStudy) t, a.getObjectVector("MdxDesignList", t.getObjectRegistry()))));
    iteration("MdxStudyExecution.UpdateDesignSetResults", (t, a) ->
        studyStatus(update((MdxDesignStudy) t, designsOfSets(t, a))));
    iteration("MdxStudyExecution.UpdateStudyMetrics", (t, a) ->
    {
      for (MdxDesignStudy s : studies(t, a))
      {
        Map<MdxStudyResponse, Double> baseline = baseline(s);
        for (MdxDesign d : s.getDesigns().getObjects())
        {
          if (d.getDesignState() == MdxDesignStateEnum.Completed)
          {
            metrics(s, d, baseline);
          }
        }
        updateDesignSets(s);
      }
      return status(true);
    });
    CommandTable.register("MdxDesignSet.IsStudyTypeApplicable", (t, a) ->
    {
      MdxDesignSet set = a.getObject("MdxDesignSet", t.getObjectRegistry());
      return StudyCommands.answer("IsStudyTypeApplicable",
          !(set instanceof MdxFeasibleDesignSet) || set.getDesignStudy().getStudyType().canHaveConstraints());
    });
    CommandTable.register("MdxLogMessages.GetMessages", (t, a) ->
    {
      MdxLogMessages m = a.getObject("MdxLogMessages", t.getObjectRegistry());
      NeoProperty answer = new NeoProperty();
      answer.put("Messages", new StringVector(m.<String>getVector("Messages")));
      answer.put("Severities", new IntVector(m.<Integer>getVector("Severities")));
      return answer;
    });
    CommandTable.register("MdxProjectAutoSaveBatch", (t, a) ->
    {
      if (((MdxProject) t).getIsAutoSaveEnabled())
      {
        save((MdxProject) t);
      }
      return null;
    });
    CommandTable.register("GetMdxProjectArtifactDirPath", (t, a) ->
    {
      MdxProject p = (MdxProject) t;
      String dir = p.getProjectArtifactDirectory();
      return StudyCommands.answer("mdxProjectArtifactDirPath", dir.isEmpty() ? p.getSessionDir() : dir);
    });
    CommandTable.register("GetCurrentServerPath", (t, a) ->
        StudyCommands.answer("CurrentServerPath", new File(System.getProperty("user.dir")).getAbsolutePath()));
  }

  /** A command that runs a study iteration: at its end the server tells every observing client ("finish"). */
  private static void iteration(String command, CommandHandler handler)
  {
    CommandTable.register(command, (t, a) ->
    {
      try
      {
        return handler.handle(t, a);
      }
      finally
      {
        t.getInProcessServer().notify(PROGRESS_TAG, StudyCommands.answer("finish", true));
      }
    });
  }

  // ---- arguments and answers

  private static List<MdxDesignStudy> studies(ClientServerObject target, NeoProperty args)
  {
    return args.getObjectVector(STUDIES, target.getObjectRegistry());
  }

  private static List<MdxDesign> designsOfSets(ClientServerObject target, NeoProperty args)
  {
    List<MdxDesign> designs = new ArrayList<>();
    for (Object o : args.getObjectVector("MdxDesignSetList", target.getObjectRegistry()))
    {
      for (MdxDesign d : ((MdxDesignSet) o).getDesigns())
      {
        if (!designs.contains(d))
        {
          designs.add(d);
        }
      }
    }
    return designs;
  }

  private static NeoProperty status(boolean ok)
  {
    return StudyCommands.answer("Status", ok);
  }

  /** The answer to a study's own rerun and update commands, which MdxDesignStudy reads as "status". */
  private static NeoProperty studyStatus(boolean ok)
  {
    return StudyCommands.answer("status", ok);
  }

  private static NeoProperty statusList(List<MdxDesignStudy> studies, Set<MdxDesignStudy> set)
  {
    BooleanVector v = new BooleanVector();
    for (MdxDesignStudy s : studies)
    {
      v.add(set.contains(s));
    }
    return StudyCommands.answer("StatusList", v);
  }

  private static NeoProperty request(List<MdxDesignStudy> studies, Set<MdxDesignStudy> set)
  {
    for (MdxDesignStudy s : studies)
    {
      if (RUNNING.contains(s) || WAITING.contains(s))
      {
        set.add(s);
      }
    }
    return status(true);
  }

  /** Logs message to the project's output and to the log messages of study (and of design, if not null). */
  static void log(MdxDesignStudy study, String message)
  {
    log(study, null, message, 0);
  }

  static void log(MdxDesignStudy study, MdxDesign design, String message, int severity)
  {
    study.getMdxProject().println(message);
    for (MdxLogMessages m : design == null ? List.of(study.getLogMessages())
        : List.of(study.getLogMessages(), design.getLogMessages()))
    {
      Vector<String> messages = m.getVector("Messages");
      Vector<Integer> severities = m.getVector("Severities");
      messages.add(message);
      severities.add(severity);
      m.set("Messages", messages);
      m.set("Severities", severities);
    }
  }

  private static void save(MdxProject p)
  {
    if (p.getFile() == null)
    {
      return;
    }
    try
    {
      p.getInProcessServer().save(p.getFile());
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot save " + p.getFile() + ": " + e.getMessage(), e);
    }
  }

  // ---- running

  /** Runs study: makes its designs if it has none, then evaluates those given (null: all not finished). */
  static boolean run(MdxDesignStudy study, Collection<MdxDesign> which)
  {
    List<String> problems = StudyCommands.problems(study);
    study.set("IsValid", problems.isEmpty());
    if (!problems.isEmpty())
    {
      for (String p : problems)
      {
        log(study, null, p, 2);
      }
      study.set(MdxDesignStudy.STUDY_STATE_KEY, StudyState.Failed.ordinal());
      return false;
    }
    if (!RUNNING.add(study))
    {
      return false;
    }
    try
    {
      study.set(MdxDesignStudy.STUDY_STATE_KEY, StudyState.Running.ordinal());
      MdxLaunchSettings launch = study.getStudySettings().getLaunchSettings();
      MdxResource resource = launch.getResourceMode() == MdxLaunchSettings.ResourceMode.LOCAL_CAD_UPDATE
          ? launch.getLocalCadUpdateSettings().getJobManagerResource()
          : launch.getSingleResourceSettings().getResource();
      log(study, study.getPresentationName() + ": running"
          + (resource == null ? "" : " on " + resource.getPresentationName()) + ".");
      if (study.getDesigns().getObjects().isEmpty() || study.getStudyType().hasDesignTableData(study))
      {
        makeDesigns(study); // a design table's rows added since the last run become designs too
      }
      List<MdxDesign> designs = new ArrayList<>();
      for (MdxDesign d : study.getDesigns().getObjects())
      {
        if (which == null ? !d.isFinishedState() : which.contains(d))
        {
          designs.add(d);
        }
      }
      Map<MdxStudyResponse, Double> baseline = baseline(study);
      for (MdxDesign d : designs)
      {
        if (ABORT.contains(study) || STOP.contains(study))
        {
          break;
        }
        evaluate(study, d, baseline);
        updateDesignSets(study);
        PostCommands.liveUpdate(study, true);
        if (study.getMdxProject().getIsAutoSaveEnabled())
        {
          save(study.getMdxProject());
        }
      }
      int failed = 0;
      int open = 0;
      for (MdxDesign d : study.getDesigns().getObjects())
      {
        failed += d.getDesignState() == MdxDesignStateEnum.Failed ? 1 : 0;
        open += d.isFinishedState() ? 0 : 1;
      }
      int all = study.getDesigns().getObjects().size();
      StudyState state = open > 0 ? StudyState.Interrupted : failed == 0 ? StudyState.Completed
          : failed == all ? StudyState.Failed : StudyState.PartiallyFailed;
      study.set(MdxDesignStudy.STUDY_STATE_KEY, state.ordinal());
      log(study, study.getPresentationName() + ": " + state + ", " + (all - failed - open) + " of " + all
          + " designs completed.");
      PostCommands.liveUpdate(study, false);
      SurrogateCommands.autoCompute(study);
      return failed == 0 && open == 0;
    }
    finally
    {
      RUNNING.remove(study);
      ABORT.remove(study);
      STOP.remove(study);
    }
  }

  /** Re-evaluates the responses of the finished designs given. */
  static boolean update(MdxDesignStudy study, Collection<MdxDesign> designs)
  {
    Map<MdxStudyResponse, Double> baseline = baseline(study);
    for (MdxDesign d : designs)
    {
      if (d.isFinishedState())
      {
        evaluate(study, d, baseline);
      }
    }
    updateDesignSets(study);
    return true;
  }

  // ---- designs

  /** The valid study parameters that are plain scalars (MdxStudyParameter). */
  private static List<MdxStudyParameter> parameters(MdxDesignStudy study)
  {
    List<MdxStudyParameter> list = new ArrayList<>();
    for (MdxStudyParameterBase p : study.getStudyParameters().getValidStudyParameterBaseCollection())
    {
      if (p instanceof MdxStudyParameter)
      {
        list.add((MdxStudyParameter) p);
      }
    }
    return list;
  }

  /** Value of q in the reference units of p. */
  private static double inRef(MdxStudyParameter p, ScalarPhysicalQuantity q)
  {
    return ReferenceSimulations.convert(q, p.getReferenceQuantity().getUnits());
  }

  /** The values a sweep takes for p, in its reference units (as MdxSweepUtility makes them). */
  private static List<Double> sweepValues(MdxStudyParameter p)
  {
    List<Double> values = new ArrayList<>();
    switch (p.getParameterType())
    {
      case CONSTANT:
        values.add(inRef(p, p.getBaselineQuantity()));
        break;
      case DISCRETE:
        Units u = p.getDiscreteQuantity().getUnits();
        Units ref = p.getReferenceQuantity().getUnits();
        for (double d : p.getDiscreteQuantity().getArray())
        {
          double si = u == null ? d : u.convertInput(d);
          values.add(ref == null ? si : ref.convertOutput(si));
        }
        break;
      default:
        double min = inRef(p, p.getMinimumQuantity());
        double max = inRef(p, p.getMaximumQuantity());
        int n = Math.max(2, p.getContinuousParameterValue().getResolution());
        for (int i = 0; i < n; i++)
        {
          values.add(min + (max - min) * i / (n - 1));
        }
    }
    return values;
  }

  /** The rows of designs (one value for each parameter, in its reference units) that study makes. */
  private static List<List<Double>> designRows(MdxDesignStudy study, List<MdxStudyParameter> params)
  {
    MdxDesignStudyType type = study.getStudyType();
    if (type instanceof MdxSmartSweepStudyType)
    {
      return SmartSweeps.rows(study, params, tableRows(study, params), values -> responses(study, values));
    }
    if (type instanceof MdxManualStudyType || type instanceof MdxSmartSweepStudyType
        || type instanceof MdxCadRobustnessStudyType
        && study.getCadRobustnessSettings().getSamplingType() == MdxCadRobustnessSettings.SamplingType.MANUAL)
    {
      return tableRows(study, params);
    }
    if (type instanceof MdxSweepStudyType || type instanceof MdxCadRobustnessStudyType
        && study.getCadRobustnessSettings().getSamplingType() == MdxCadRobustnessSettings.SamplingType.SWEEP)
    {
      return factorial(params, p -> sweepValues(p));
    }
    if (type instanceof MdxDoeStudyType && study.getDoeType().getType() != MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING)
    {
      int levels = study.getDoeType().getType() == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL ? 2 : 3;
      return factorial(params, p ->
      {
        List<Double> v = sweepValues(p);
        if (p.getParameterType() != MdxStudyParameterBase.ParameterType.CONTINUOUS)
        {
          return v;
        }
        double min = v.get(0);
        double max = v.get(v.size() - 1);
        return levels == 2 ? List.of(min, max) : List.of(min, (min + max) / 2, max);
      });
    }
    int n;
    if (type instanceof MdxDoeStudyType)
    {
      n = study.getDoeType().getSamplingSettings().getDesignsToRun();
    }
    else if (type instanceof MdxOptimizationStudyType)
    {
      n = study.getOptimizationType().getDesignsToRun();
    }
    else if (type instanceof MdxStochasticStudyType)
    {
      n = study.getStochasticType().getDesignsToRun();
    }
    else
    {
      n = study.getCadRobustnessSettings().getSamplingSettings().getDesignsToRun();
    }
    Random random = new Random(SEED);
    // an optimization starts from the study's seeds
    List<List<Double>> rows = type instanceof MdxOptimizationStudyType ? DesignSeeds.rows(study, params)
        : new ArrayList<>();
    for (int i = rows.size(); i < n; i++)
    {
      List<Double> row = new ArrayList<>();
      for (MdxStudyParameter p : params)
      {
        List<Double> v = sweepValues(p);
        if (StochasticValues.isDrawn(study, p))
        {
          row.add(StochasticValues.draw(p, inRef(p, p.getBaselineQuantity()), random));
        }
        else if (p.getParameterType() == MdxStudyParameterBase.ParameterType.CONTINUOUS)
        {
          double min = inRef(p, p.getMinimumQuantity());
          double max = inRef(p, p.getMaximumQuantity());
          row.add(min + (max - min) * random.nextDouble());
        }
        else
        {
          row.add(v.get(random.nextInt(v.size())));
        }
      }
      rows.add(row);
    }
    return rows;
  }

  private static List<List<Double>> factorial(List<MdxStudyParameter> params,
      java.util.function.Function<MdxStudyParameter, List<Double>> values)
  {
    Vector<List<Double>> columns = new Vector<>();
    for (MdxStudyParameter p : params)
    {
      columns.add(values.apply(p));
    }
    List<List<Double>> rows = new ArrayList<>();
    for (Vector<Object> r : MdxAlgorithms.createFactorialMatrix(columns))
    {
      List<Double> row = new ArrayList<>();
      for (Object o : r)
      {
        row.add((Double) o);
      }
      rows.add(row);
    }
    return rows;
  }

  /** The rows of the design table: the ColumnValues (SI) of its parameter columns; baseline where none. */
  private static List<List<Double>> tableRows(MdxDesignStudy study, List<MdxStudyParameter> params)
  {
    return tableRows(study.getDesignTable(), params);
  }

  /** The rows of a design table (the study's or a seed's). */
  static List<List<Double>> tableRows(MdxDesignTable table, List<MdxStudyParameter> params)
  {
    Map<MdxStudyParameter, Vector<Double>> columns = new LinkedHashMap<>();
    int rows = table.getInt("NumRows");
    if (table.getTableColumns() != null)
    {
      for (ClientServerObject c : table.getTableColumns().getOwnedObjects())
      {
        if (c instanceof MdxStudyParameterColumn && params.contains(((MdxStudyParameterColumn) c).getStudyParameter()))
        {
          Vector<Double> v = ((MdxStudyParameterColumn) c).getColumnValues();
          columns.put(((MdxStudyParameterColumn) c).getStudyParameter(), v);
          rows = Math.max(rows, v.size());
        }
      }
    }
    List<List<Double>> result = new ArrayList<>();
    for (int i = 0; i < rows; i++)
    {
      List<Double> row = new ArrayList<>();
      for (MdxStudyParameter p : params)
      {
        Vector<Double> v = columns.get(p);
        Units ref = p.getReferenceQuantity().getUnits();
        boolean none = v == null || i >= v.size() || v.get(i) == DesignTableCommands.DOUBLE_MAX; // no value
        row.add(none ? inRef(p, p.getBaselineQuantity())
            : ref == null ? v.get(i) : ref.convertOutput(v.get(i)));
      }
      result.add(row);
    }
    return result;
  }

  /** The names the design table gives its rows, or null. */
  private static Vector<String> tableNames(MdxDesignStudy study)
  {
    MdxDesignTable table = study.getDesignTable();
    if (table.getTableColumns() != null)
    {
      for (ClientServerObject c : table.getTableColumns().getOwnedObjects())
      {
        if (c instanceof MdxDesignNameColumn)
        {
          return ((MdxDesignNameColumn) c).getColumnValues();
        }
      }
    }
    return null;
  }

  private static void makeDesigns(MdxDesignStudy study)
  {
    Server server = study.getInProcessServer();
    List<MdxStudyParameter> params = parameters(study);
    List<List<Double>> rows = designRows(study, params);
    Vector<String> names = study.getStudyType().hasDesignTableData(study)
        && !(study.getStudyType() instanceof MdxSmartSweepStudyType) ? tableNames(study) : null; // rows are sweeps
    MdxDesignManager manager = study.getDesigns();
    String prefix = study.getStudyType().getDesignNamePrefix();
    for (int i = 0; i < rows.size(); i++)
    {
      if (DesignTableCommands.designOfRow(study.getDesignTable(), i) != null)
      {
        continue;
      }
      String name = names != null && i < names.size() && names.get(i) != null && !names.get(i).isEmpty()
          ? names.get(i) : prefix + (i + 1);
      MdxDesign d = server.create(MdxDesign.class, manager, Server.uniqueName(manager, name));
      d.setProperty(MdxDesign.INDEX_TAG, i + 1);
      d.setProperty(MdxDesign.DESIGN_STATE_TAG, MdxDesignStateEnum.NotStarted.getValue());
      for (int j = 0; j < params.size(); j++)
      {
        MdxStudyParameter p = params.get(j);
        MdxDesignParameter dp = server.create(MdxDesignParameter.class, d.getDesignParameters(), p.getPresentationName());
        dp.setProperty("StudyParameter", p);
        ScalarPhysicalQuantity q = dp.getQuantity();
        q.setProperty(ScalarPhysicalQuantity.VALUE_TAG, rows.get(i).get(j));
        q.setProperty(ScalarPhysicalQuantity.DEFINITION_TAG, Double.toString(rows.get(i).get(j)));
        q.setProperty(ScalarPhysicalQuantity.UNITS_TAG, p.getReferenceQuantity().getUnits());
      }
    }
    log(study, study.getPresentationName() + ": " + rows.size() + " designs.");
  }

  // ---- evaluation

  /** The values of the study's responses at the baseline (each parameter at its baseline value). */
  private static Map<MdxStudyResponse, Double> baseline(MdxDesignStudy study)
  {
    Map<MdxStudyParameter, Double> values = new LinkedHashMap<>();
    for (MdxStudyParameter p : parameters(study))
    {
      values.put(p, inRef(p, p.getBaselineQuantity()));
    }
    try
    {
      return responses(study, values);
    }
    catch (RuntimeException e)
    {
      return new LinkedHashMap<>();
    }
  }

  /** The value of each response (in its report's units) with the study parameters at values. */
  private static Map<MdxStudyResponse, Double> responses(MdxDesignStudy study, Map<MdxStudyParameter, Double> values)
  {
    Map<MdxStudyResponse, Double> result = new LinkedHashMap<>();
    for (MdxStudyResponse r : study.getValidStudyResponses())
    {
      if (study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SURROGATES)
      {
        result.put(r, SurrogateCommands.predict(r, values)); // the response's surrogate in place of the simulation
        continue;
      }
      MdxReport report = r.getReferenceReport();
      double v = ReferenceSimulations.evaluate(report, simulationValues(report.getReferenceSimulation(), values));
      if (Double.isNaN(v) || Double.isInfinite(v))
      {
        throw new ArithmeticException(r.getPresentationName() + " = " + v);
      }
      result.put(r, v);
    }
    return result;
  }

  /** The parameters of sim by name (each in its own units), those of the study parameters at values. */
  static Map<String, Double> simulationValues(MdxReferenceSimulation sim, Map<MdxStudyParameter, Double> values)
  {
    Map<String, Double> vars = ReferenceSimulations.parameterValues(sim);
    for (Map.Entry<MdxStudyParameter, Double> e : values.entrySet())
    {
      MdxParameter ref = e.getKey().getReferenceParameter();
      if (ref.getReferenceSimulation() == sim)
      {
        vars.put(ref.getPresentationName(), e.getValue());
      }
    }
    return vars;
  }

  private static void evaluate(MdxDesignStudy study, MdxDesign design, Map<MdxStudyResponse, Double> baseline)
  {
    Server server = study.getInProcessServer();
    design.set(MdxDesign.DESIGN_STATE_TAG, MdxDesignStateEnum.Running.getValue());
    Map<MdxStudyParameter, Double> values = new LinkedHashMap<>();
    for (MdxDesignParameterBase dp : design.getDesignParameters().getObjects())
    {
      if (dp instanceof MdxDesignParameter && dp.hasStudyParameter() instanceof MdxStudyParameter)
      {
        values.put((MdxStudyParameter) dp.hasStudyParameter(), ((MdxDesignParameter) dp).getQuantity().getRawValue());
      }
    }
    Map<MdxStudyResponse, Double> results;
    try
    {
      results = responses(study, values);
    }
    catch (RuntimeException e)
    {
      design.set(MdxDesign.DESIGN_STATE_TAG, MdxDesignStateEnum.Failed.getValue());
      log(study, design, design.getPresentationName() + ": failed: " + e.getMessage(), 2);
      DesignFiles.saveLog(study, design);
      return;
    }
    for (MdxDesignReport old : design.getDesignReports().getObjects())
    {
      server.delete(old);
    }
    for (Map.Entry<MdxStudyResponse, Double> e : results.entrySet())
    {
      MdxDesignReport dr = server.create(MdxDesignReport.class, design.getDesignReports(), e.getKey().getPresentationName());
      dr.setProperty("StudyResponse", e.getKey());
      ScalarPhysicalQuantity q = dr.getQuantity();
      q.setProperty(ScalarPhysicalQuantity.VALUE_TAG, e.getValue());
      q.setProperty(ScalarPhysicalQuantity.DEFINITION_TAG, Double.toString(e.getValue()));
      q.setProperty(ScalarPhysicalQuantity.UNITS_TAG, e.getKey().getReferenceReport().getUnits());
    }
    recordMonitors(study, design, values);
    DesignFiles.saveSimulation(study, design, values);
    if (!DesignMacros.play(study, design))
    {
      return;
    }
    design.set(MdxDesign.DESIGN_STATE_TAG, MdxDesignStateEnum.Completed.getValue());
    SceneCommands.designCompleted(study, design);
    metrics(study, design, baseline);
    log(study, design, design.getPresentationName() + ": completed.", 0);
    DesignFiles.saveLog(study, design);
  }

  /** Records in design's monitors the history of each study monitor whose reference monitor has values. */
  private static void recordMonitors(MdxDesignStudy study, MdxDesign design, Map<MdxStudyParameter, Double> values)
  {
    Server server = study.getInProcessServer();
    for (NamedObject old : design.getDesignMonitors().getObjects())
    {
      server.delete(old);
    }
    for (MdxStudyMonitor m : study.getStudyMonitors().getStudyMonitors())
    {
      MdxReferenceMonitor ref = m.getReferenceMonitor();
      double[] history;
      try
      {
        history = ref == null ? null : ReferenceSimulations.history(ref,
            simulationValues((MdxReferenceSimulation) ref.getParent().getParent(), values));
      }
      catch (RuntimeException e)
      {
        log(study, design, design.getPresentationName() + ": monitor " + m.getPresentationName() + ": "
            + e.getMessage(), 1);
        history = null;
      }
      if (history != null)
      {
        NamedObject dm = server.create(NamedObject.class, design.getDesignMonitors(), m.getPresentationName());
        dm.setProperty(MONITOR_TAG, m);
        dm.setProperty(VALUES_TAG, history);
      }
    }
  }

  /** The history that design recorded of study monitor m, or null. */
  static double[] monitorValues(MdxDesign design, ClientServerObject m)
  {
    for (NamedObject dm : design.getDesignMonitors().getObjects())
    {
      if (dm.getClientServerObject(MONITOR_TAG) == m && dm.getProperty(VALUES_TAG) instanceof double[])
      {
        return (double[]) dm.getProperty(VALUES_TAG);
      }
    }
    return null;
  }

  /** Feasibility (the constraints of the responses) and performance (the weighted objectives) of design. */
  private static void metrics(MdxDesignStudy study, MdxDesign design, Map<MdxStudyResponse, Double> baseline)
  {
    MdxDesignStudyType type = study.getStudyType();
    boolean feasible = true;
    double performance = 0.0;
    boolean hasObjective = false;
    for (MdxDesignReport dr : design.getDesignReports().getObjects())
    {
      MdxStudyResponse r = dr.hasStudyResponse();
      double v = dr.getQuantity().getRawValue();
      boolean violated = false;
      if (r.getIsConstraint() && type.canHaveConstraints())
      {
        MdxStudyConstraint c = r.getStudyConstraint();
        switch (c.getType())
        {
          case MINIMUM:
            violated = v < c.getMinimumConstraintValue().getQuantity().getRawValue();
            break;
          case MAXIMUM:
            violated = v > c.getMaximumConstraintValue().getQuantity().getRawValue();
            break;
          default:
            violated = v < c.getMinAndMaxConstraintValue().getMinimumQuantity().getRawValue()
                || v > c.getMinAndMaxConstraintValue().getMaximumQuantity().getRawValue();
        }
      }
      dr.set("HasViolatedConstraints", violated);
      feasible &= !violated;
      if (r.getIsObjective() && type.canHaveObjectives())
      {
        MdxStudyObjective o = r.getStudyObjective();
        double norm = o.getNormalizationType() == MdxStudyObjective.NormalizationType.NORMALIZATION_VAVUE
            ? o.getNormalizationValue().getValue() : Math.abs(baseline.getOrDefault(r, 1.0));
        double sign = o.getGoalType() == MdxStudyObjective.GoalType.MAXIMUM ? 1.0 : -1.0;
        performance += o.getWeight() * sign * v / (norm == 0.0 ? 1.0 : norm);
        hasObjective = true;
      }
    }
    design.set(MdxDesign.IS_FEASIBLE_KEY, feasible);
    design.set(MdxDesign.PERFORMANCE_VALUE_TAG, hasObjective && type.canHavePerformance() ? performance
        : MdxDesign.DEFAULT_PERFORMANCE);
  }

  /** The designs of the built-in sets, and the success rate (%) of every set. */
  static void updateDesignSets(MdxDesignStudy study)
  {
    Collection<MdxDesign> all = study.getDesigns().getObjects();
    for (MdxDesignSet set : study.getDesignSets().getObjects())
    {
      List<MdxDesign> designs = new ArrayList<>();
      for (MdxDesign d : all)
      {
        boolean completed = d.getDesignState() == MdxDesignStateEnum.Completed;
        if (set instanceof MdxAllDesignSet || set instanceof MdxSuccessfulDesignSet && completed
            || set instanceof MdxFeasibleDesignSet && completed && d.getIsFeasible()
            || set instanceof MdxErrorDesignSet && d.getDesignState() == MdxDesignStateEnum.Failed)
        {
          designs.add(d);
        }
      }
      if (set instanceof MdxAllDesignSet || set instanceof MdxSuccessfulDesignSet
          || set instanceof MdxFeasibleDesignSet || set instanceof MdxErrorDesignSet)
      {
        set.getDesignGroup().setObjects(designs);
      }
      int completed = 0;
      Collection<MdxDesign> in = set.getDesigns();
      for (MdxDesign d : in)
      {
        completed += d.getDesignState() == MdxDesignStateEnum.Completed ? 1 : 0;
      }
      set.set("SuccessRate", in.isEmpty() ? 0.0 : 100.0 * completed / in.size());
    }
    study.getDesignSets().fireChildrenChanged();
    PlotCommands.refreshStudy(study);
  }
}
