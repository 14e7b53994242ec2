// Stand-in server: handlers for surrogates, fitted to the finished designs by inverse distance weighting.
package star.server;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.StringVector;
import star.common.Units;
import star.mdx.*;
import star.mdx.MdxSurrogate.SurrogateState;

/*
 * A computed surrogate keeps its fit in its own properties (saved with the project):
 *   FitParameters  the names of the study parameters (the inputs), FitUnits their units
 *   FitPoints      the parameter values (reference units) of each design used, row after row
 *   FitValues      the response value (its report's units) of each design used
 *   DesignsUsedForCompute  those designs
 * A prediction at x is sum(w_j * y_j) / sum(w_j), w_j = 1 / d_j^2, d_j the distance of x from design j with
 * each parameter scaled by its range over the designs; at a design (d_j = 0) it is that design's value.
 */
public final class SurrogateCommands
{
  static final String PARAMETERS = "FitParameters";
  static final String UNITS = "FitUnits";
  static final String POINTS = "FitPoints";
  static final String VALUES = "FitValues";
  static final String DESIGNS = "DesignsUsedForCompute";
  private static final int DEFAULT_KFOLD = 10;
  private static final List<String> INPUT_TAGS = List.of(MdxSurrogate.STUDY_RESPONSE_KEY, MdxSurrogate.DESIGN_SET_KEY,
      MdxSurrogate.SURROGATE_TYPE_KEY);

  private SurrogateCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxSurrogate.class, (s, o) -> defaults(s, (MdxSurrogate) o));
    Server.addAttacher(MdxSurrogate.class, (s, o) -> watch((MdxSurrogate) o));
    CommandTable.register("MdxSurrogateManager.CreateSurrogate", (t, a) ->
        StudyCommands.answer("MdxSurrogate", create((MdxSurrogateManager) t, a)));
    CommandTable.register("MdxSurrogateManager.CreateSurrogateNoResult", (t, a) ->
    {
      MdxSurrogate s = create((MdxSurrogateManager) t, a);
      NeoProperty created = new NeoProperty(a);
      created.put("MdxSurrogate", s.getKey());
      ((MdxSurrogateManager) t).notifySurrogateCreated(created);
      return null;
    });
    CommandTable.register("MdxSurrogateManager.ComputeSurrogates", (t, a) ->
    {
      boolean ok = true;
      for (MdxSurrogate s : surrogates(t, a))
      {
        ok &= compute(s);
      }
      return status(ok);
    });
    CommandTable.register("MdxSurrogateManager.CrossValidateSurrogates", (t, a) ->
    {
      boolean ok = true;
      for (MdxSurrogate s : surrogates(t, a))
      {
        ok &= s.isComputed() && crossValidate(s);
      }
      return status(ok);
    });
    CommandTable.register("MdxSurrogateManager.CanExportToFmu", (t, a) -> status(canExport(surrogates(t, a))));
    CommandTable.register("MdxSurrogateManager.ExportToFmu", (t, a) ->
    {
      List<MdxSurrogate> list = surrogates(t, a);
      if (!canExport(list))
      {
        return status(false);
      }
      writeFmu(list, t.getRootObject().getAbsoluteFile(a.getString("fmuPath")));
      return status(true);
    });
    CommandTable.register("MdxSurrogate.GetPredictedValues", (t, a) ->
    {
      Fit fit = Fit.of((MdxSurrogate) t);
      DoubleVector v = new DoubleVector();
      for (double[] x : fit.points)
      {
        v.add(fit.predict(x, null));
      }
      return StudyCommands.answer("PredictedValues", v);
    });
    CommandTable.register("MdxSurrogate.GetDesignsUsedForCompute", (t, a) ->
        StudyCommands.answer("Designs", new Vector<>(t.getObjectVector(DESIGNS))));
    CommandTable.register("MdxSurrogate.GetUnits", (t, a) ->
        StudyCommands.answer(MdxSurrogate.UNITS_KEY, units((MdxSurrogate) t)));
    CommandTable.register("MdxSurrogate.ExportToFile", (t, a) ->
    {
      MdxSurrogate s = (MdxSurrogate) t;
      if (!s.isComputed())
      {
        return status(false);
      }
      File file = s.getRootObject().getAbsoluteFile(a.getString("filePath"));
      // Every code type writes the same inverse distance weighting with the designs inlined, not a
      // model of the surrogate's chosen type as STAR-CCM+ exports it.
      write(file, Code.values()[a.getInt("fileType")].write(s, Fit.of(s), file));
      return status(true);
    });
    CommandTable.register("MdxDesignStudy.CanHaveSurrogates", (t, a) ->
        StudyCommands.answer("CanHaveSurrogates", canHaveSurrogates((MdxDesignStudy) t)));
  }

  private static NeoProperty status(boolean ok)
  {
    return StudyCommands.answer("Status", ok);
  }

  private static List<MdxSurrogate> surrogates(ClientServerObject target, NeoProperty args)
  {
    return args.getObjectVector("Surrogates", target.getObjectRegistry());
  }

  /** Surrogates are fitted to simulated designs: a study whose responses come from surrogates has none. */
  static boolean canHaveSurrogates(MdxDesignStudy study)
  {
    return study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION
        && study.getStudyType().canHaveResponses();
  }

  // ---- creation and state

  private static void defaults(Server s, MdxSurrogate o)
  {
    o.setProperty(MdxSurrogate.SURROGATE_TYPE_KEY, MdxSurrogate.MdxSurrogateTypeEnum.values()[0]);
    o.setProperty(MdxSurrogate.CROSS_VALIDATION_SCHEME_KEY, MdxSurrogate.CrossValidationScheme.KFOLD);
    o.setProperty(MdxSurrogate.CROSS_VAL_KFOLD_KEY, DEFAULT_KFOLD);
    o.setProperty(MdxSurrogate.CROSS_VAL_RANDOM_SEED_KEY, 0.0);
    o.setProperty(MdxSurrogate.CROSSV_RESIDUALS_KEY, new DoubleVector());
    o.setProperty("PRESSResiduals", new DoubleVector());
    // These least squares, Kriging and RBF children, with their function type, tuning, regression
    // order and shape factor, are stored and watched but never read by Fit. In this stub every
    // surrogate, whatever its SURROGATE_TYPE_KEY, is fitted by inverse distance weighting, while
    // in STAR-CCM+ the chosen type and its settings decide the fitted model.
    MdxLeastSquaresSurrogateType ls = s.createChild(MdxLeastSquaresSurrogateType.class, o, "LeastSquaresSurrogateType");
    ls.setProperty(MdxSurrogateTypeBase.FUNCTION_TYPE_KEY,
        MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.LINEAR_FUNCTION_TYPE);
    MdxKrigingSurrogateType kr = s.createChild(MdxKrigingSurrogateType.class, o, "KrigingSurrogateType");
    kr.setProperty(MdxSurrogateTypeBase.FUNCTION_TYPE_KEY,
        MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE);
    kr.setProperty(MdxKrigingSurrogateType.TUNING_TYPE_KEY, MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE);
    kr.setProperty(MdxKrigingSurrogateType.REGRESSION_ORDER_KEY, 0);
    kr.setProperty(MdxKernelFuncFitSurrogateType.SHAPE_FACTOR_KEY, 1.0);
    MdxRBFSurrogateType rbf = s.createChild(MdxRBFSurrogateType.class, o, "RBFSurrogateType");
    rbf.setProperty(MdxSurrogateTypeBase.FUNCTION_TYPE_KEY, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE);
    rbf.setProperty(MdxKernelFuncFitSurrogateType.SHAPE_FACTOR_KEY, 1.0);
    o.setProperty(MdxSurrogate.SURROGATE_STATE_KEY, SurrogateState.NotReadyToCompute.ordinal());
  }

  /** A change of what the fit depends on makes a computed (or failed) surrogate ready to compute again. */
  private static void watch(MdxSurrogate o)
  {
    PropertyChangeListener inputs = e -> Server.asServer(() -> updateState(o));
    for (String tag : INPUT_TAGS)
    {
      o.addPropertyChangeListener(tag, inputs);
    }
    for (ClientServerObject type : List.of(o.getLeastSquaresSurrogateType(), o.getKrigingSurrogateType(),
        o.getRBFSurrogateType()))
    {
      type.addPropertyChangeListener(inputs);
    }
  }

  private static MdxSurrogate create(MdxSurrogateManager manager, NeoProperty args)
  {
    ObjectRegistry r = manager.getObjectRegistry();
    MdxSurrogate s = manager.getInProcessServer().create(MdxSurrogate.class, manager,
        Server.uniqueName(manager, "Surrogate"));
    if (args.containsKey("SurrogateType"))
    {
      s.setProperty(MdxSurrogate.SURROGATE_TYPE_KEY,
          args.getEnum("SurrogateType", MdxSurrogate.MdxSurrogateTypeEnum.class));
    }
    if (args.containsKey("StudyResponse"))
    {
      s.setProperty(MdxSurrogate.STUDY_RESPONSE_KEY, args.getObject("StudyResponse", r));
    }
    for (MdxDesignSet set : manager.getDesignStudy().getDesignSets().getObjects())
    {
      if (set instanceof MdxSuccessfulDesignSet)
      {
        s.setProperty(MdxSurrogate.DESIGN_SET_KEY, set);
      }
    }
    updateState(s);
    return s;
  }

  private static void updateState(MdxSurrogate s)
  {
    boolean ready = s.getStudyResponse() != null && s.getDesignSet() != null;
    SurrogateState state = ready ? SurrogateState.ReadyToCompute : SurrogateState.NotReadyToCompute;
    if (s.getSurrogateState() != state)
    {
      s.set(MdxSurrogate.SURROGATE_STATE_KEY, state.ordinal());
    }
  }

  // ---- compute and cross validate

  /** Fits s to the completed designs of its design set that have a value of its response. */
  static boolean compute(MdxSurrogate s)
  {
    updateState(s);
    if (s.getSurrogateState() == SurrogateState.NotReadyToCompute)
    {
      return false;
    }
    MdxDesignStudy study = s.getDesignStudy();
    MdxStudyResponse response = s.getStudyResponse();
    List<MdxStudyParameter> params = new ArrayList<>(study.getStudyParameters().getValidStudyParameters());
    StringVector names = new StringVector();
    StringVector units = new StringVector();
    for (MdxStudyParameter p : params)
    {
      names.add(p.getPresentationName());
      Units u = p.getReferenceQuantity().getUnits();
      units.add(u == null ? "" : u.getPresentationName());
    }
    Vector<MdxDesign> used = new Vector<>();
    DoubleVector points = new DoubleVector();
    DoubleVector values = new DoubleVector();
    for (MdxDesign d : s.getDesignSet().getDesigns())
    {
      MdxDesignReport report = d.getDesignReports().hasDesignReport(response);
      double[] x = point(d, params);
      if (d.getDesignState() == MdxDesignStateEnum.Completed && report != null && x != null)
      {
        used.add(d);
        for (double v : x)
        {
          points.add(v);
        }
        values.add(report.getQuantity().getRawValue());
      }
    }
    s.setProperty(PARAMETERS, names);
    s.setProperty(UNITS, units);
    s.setProperty(POINTS, points);
    s.setProperty(VALUES, values);
    s.setProperty(DESIGNS, used);
    if (params.isEmpty() || used.size() < 2)
    {
      StudyExecution.log(study, null, s.getPresentationName() + ": failed: it needs 2 completed designs with a value of "
          + response.getPresentationName() + " and a parameter; it has " + used.size() + " and " + params.size() + ".", 2);
      s.set(MdxSurrogate.SURROGATE_STATE_KEY, SurrogateState.Failed.ordinal());
      return false;
    }
    Fit fit = Fit.of(s);
    int n = fit.values.length;
    double[] predicted = new double[n];
    DoubleVector press = new DoubleVector();
    for (int i = 0; i < n; i++)
    {
      predicted[i] = fit.predict(fit.points[i], null);
      press.add(fit.values[i] - fit.predict(fit.points[i], Collections.singleton(i)));
    }
    // The weighting returns a design's own value at its point (d2 = 0), so predicted[i] equals
    // values[i] unless two designs share a point. R squared and its adjusted form therefore come
    // out as 1, and the RMS error as 0, for any data. A regression surrogate need not pass through
    // its designs, so this differs. Only the PRESS residuals and cross validation, which leave
    // designs out, vary with the data.
    double r2 = rSquared(fit.values, predicted);
    int terms = params.size();
    s.setProperty("RSquared", r2);
    s.setProperty("RSquaredAdjusted", n - terms - 1 > 0 ? 1.0 - (1.0 - r2) * (n - 1) / (n - terms - 1) : r2);
    s.setProperty("RootMeanSquaredError", rms(fit.values, predicted));
    s.setProperty("PRESSResiduals", press);
    s.setProperty("PressValue", rms(press));
    crossValidate(s);
    s.set(MdxSurrogate.SURROGATE_STATE_KEY, SurrogateState.Computed.ordinal());
    StudyExecution.log(study, s.getPresentationName() + ": computed from " + n + " designs.");
    return true;
  }

  /** K-fold (or leave-one-out) cross validation: each design predicted without the designs of its fold. */
  static boolean crossValidate(MdxSurrogate s)
  {
    Fit fit = Fit.of(s);
    int n = fit.values.length;
    int k = s.getCrossValidationScheme() == MdxSurrogate.CrossValidationScheme.LEAVE_ONE_OUT ? n
        : Math.min(n, Math.max(2, s.getCrossValKFoldValue()));
    double seed = s.getCrossValRandomSeed();
    Random random = seed == 0.0 ? new Random() : new Random(Double.doubleToLongBits(seed));
    List<Integer> order = new ArrayList<>();
    for (int i = 0; i < n; i++)
    {
      order.add(i);
    }
    Collections.shuffle(order, random);
    List<List<Integer>> folds = new ArrayList<>();
    for (int f = 0; f < k; f++)
    {
      folds.add(new ArrayList<>());
    }
    for (int i = 0; i < n; i++)
    {
      folds.get(i % k).add(order.get(i));
    }
    double[] residuals = new double[n];
    for (List<Integer> fold : folds)
    {
      for (int i : fold)
      {
        residuals[i] = fit.values[i] - fit.predict(fit.points[i], fold);
      }
    }
    s.set(MdxSurrogate.CROSSV_RESIDUALS_KEY, new DoubleVector(residuals));
    s.set(MdxSurrogate.CROSSV_KEY, rms(new DoubleVector(residuals)));
    return true;
  }

  /** At the end of a run: computes every surrogate of study that can compute, if its manager says so. */
  static void autoCompute(MdxDesignStudy study)
  {
    MdxSurrogateManager manager = study.getSurrogates();
    if (manager != null && manager.getAutoComputeWithStudyRun())
    {
      for (MdxSurrogate s : manager.getObjects())
      {
        s.setProperty(MdxSurrogate.SURROGATE_STATE_KEY, SurrogateState.ReadyToCompute.ordinal());
        compute(s);
      }
    }
  }

  /** The value of r predicted by its computed surrogate at the study parameters' values (matched by name). */
  static double predict(MdxStudyResponse r, Map<MdxStudyParameter, Double> values)
  {
    MdxSurrogate surrogate = null;
    for (MdxSurrogateBase b : r.getSurrogateBaseGroup().getObjects())
    {
      if (surrogate == null && b instanceof MdxSurrogate && ((MdxSurrogate) b).isComputed())
      {
        surrogate = (MdxSurrogate) b;
      }
    }
    if (surrogate == null)
    {
      throw new NeoException(r.getPresentationName() + ": no computed surrogate");
    }
    Fit fit = Fit.of(surrogate);
    double[] x = new double[fit.names.length];
    for (int k = 0; k < x.length; k++)
    {
      Double v = null;
      for (Map.Entry<MdxStudyParameter, Double> e : values.entrySet())
      {
        v = e.getKey().getPresentationName().equals(fit.names[k]) ? e.getValue() : v;
      }
      if (v == null)
      {
        throw new NeoException(surrogate.getPresentationName() + ": no parameter " + fit.names[k]);
      }
      x[k] = v;
    }
    return fit.predict(x, null);
  }

  /** The values of params in design d (reference units), or null if one is missing. */
  private static double[] point(MdxDesign d, List<MdxStudyParameter> params)
  {
    double[] x = new double[params.size()];
    for (int k = 0; k < params.size(); k++)
    {
      MdxDesignParameter found = null;
      for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
      {
        if (dp instanceof MdxDesignParameter && dp.hasStudyParameter() == params.get(k))
        {
          found = (MdxDesignParameter) dp;
        }
      }
      if (found == null)
      {
        return null;
      }
      x[k] = found.getQuantity().getRawValue();
    }
    return x;
  }

  private static double rms(double[] a, double[] b)
  {
    double sum = 0.0;
    for (int i = 0; i < a.length; i++)
    {
      sum += (a[i] - b[i]) * (a[i] - b[i]);
    }
    return Math.sqrt(sum / a.length);
  }

  private static double rms(List<Double> residuals)
  {
    double sum = 0.0;
    for (double r : residuals)
    {
      sum += r * r;
    }
    return residuals.isEmpty() ? 0.0 : Math.sqrt(sum / residuals.size());
  }

  /** The square of the correlation of a and b; 1 where they are equal (also when constant). */
  private static double rSquared(double[] a, double[] b)
  {
    int n = a.length;
    double ma = 0.0;
    double mb = 0.0;
    for (int i = 0; i < n; i++)
    {
      ma += a[i] / n;
      mb += b[i] / n;
    }
    double sab = 0.0;
    double saa = 0.0;
    double sbb = 0.0;
    for (int i = 0; i < n; i++)
    {
      sab += (a[i] - ma) * (b[i] - mb);
      saa += (a[i] - ma) * (a[i] - ma);
      sbb += (b[i] - mb) * (b[i] - mb);
    }
    if (saa == 0.0 || sbb == 0.0)
    {
      return rms(a, b) == 0.0 ? 1.0 : 0.0;
    }
    return sab * sab / (saa * sbb);
  }

  /** The units of the surrogate: those of its response's reference report. */
  static Units units(MdxSurrogate s)
  {
    MdxStudyResponse r = s.getStudyResponse();
    return r == null || r.getReferenceReport() == null ? null : r.getReferenceReport().getUnits();
  }

  /** The stored fit of a surrogate. */
  static final class Fit
  {
    final String[] names;
    final double[][] points;
    final double[] values;
    final double[] ranges;

    private Fit(String[] names, double[][] points, double[] values)
    {
      this.names = names;
      this.points = points;
      this.values = values;
      ranges = new double[names.length];
      for (int k = 0; k < names.length; k++)
      {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (double[] p : points)
        {
          min = Math.min(min, p[k]);
          max = Math.max(max, p[k]);
        }
        ranges[k] = points.length == 0 ? 0.0 : max - min;
      }
    }

    static Fit of(MdxSurrogate s)
    {
      List<String> names = s.getVector(PARAMETERS);
      List<Double> flat = s.getVector(POINTS);
      List<Double> values = s.getVector(VALUES);
      int m = names.size();
      double[][] points = new double[values.size()][m];
      double[] y = new double[values.size()];
      for (int j = 0; j < values.size(); j++)
      {
        y[j] = values.get(j);
        for (int k = 0; k < m; k++)
        {
          points[j][k] = flat.get(j * m + k);
        }
      }
      return new Fit(names.toArray(new String[0]), points, y);
    }

    /** The value at x from the designs not in left out (null: none left out). */
    double predict(double[] x, Collection<Integer> leftOut)
    {
      double num = 0.0;
      double den = 0.0;
      for (int j = 0; j < values.length; j++)
      {
        if (leftOut != null && leftOut.contains(j))
        {
          continue;
        }
        double d2 = 0.0;
        for (int k = 0; k < x.length; k++)
        {
          if (ranges[k] > 0.0)
          {
            double t = (x[k] - points[j][k]) / ranges[k];
            d2 += t * t;
          }
        }
        if (d2 == 0.0)
        {
          return values[j];
        }
        num += values[j] / d2;
        den += 1.0 / d2;
      }
      if (den == 0.0)
      {
        throw new NeoException("No design left to predict from");
      }
      return num / den;
    }
  }

  // ---- exports

  private static boolean canExport(List<MdxSurrogate> list)
  {
    if (list.isEmpty())
    {
      return false;
    }
    for (MdxSurrogate s : list)
    {
      if (!s.isComputed() || s.getDesignStudy() != list.get(0).getDesignStudy())
      {
        return false;
      }
    }
    return true;
  }

  private static void write(File file, String text)
  {
    try
    {
      if (file.getParentFile() != null)
      {
        Files.createDirectories(file.getParentFile().toPath());
      }
      Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  /** A variable name for s in code and in FMUs. */
  static String identifier(String name)
  {
    return ReferenceSimulations.variable(name);
  }

  private static String header(MdxSurrogate s, Fit fit, String comment)
  {
    Units u = units(s);
    StringBuilder b = new StringBuilder();
    b.append(comment).append(" Surrogate \"").append(s.getPresentationName()).append("\" of response \"")
        .append(s.getStudyResponse().getPresentationName()).append("\"")
        .append(u == null || u.getPresentationName().isEmpty() ? "" : " [" + u.getPresentationName() + "]").append(": inverse distance weighting of ")
        .append(fit.values.length).append(" designs.\n");
    List<String> units = s.getVector(UNITS);
    for (int k = 0; k < fit.names.length; k++)
    {
      b.append(comment).append(" x(").append(k + 1).append(") = ").append(fit.names[k])
          .append(units.get(k).isEmpty() ? "" : " [" + units.get(k) + "]").append("\n");
    }
    return b.toString();
  }

  private static String list(double[] v, String separator)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < v.length; i++)
    {
      b.append(i == 0 ? "" : separator).append(v[i]);
    }
    return b.toString();
  }

  /** The code files of MdxSurrogate.ExportFileTypeEnum, in its order: a function of the parameters. */
  enum Code
  {
    FORTRAN
    {
      String write(MdxSurrogate s, Fit fit, File file)
      {
        String f = identifier(base(file));
        int n = fit.values.length;
        int m = fit.names.length;
        StringBuilder data = new StringBuilder();
        for (int j = 0; j < n; j++)
        {
          for (int k = 0; k < m; k++)
          {
            data.append("    ").append(fortran(fit.points[j][k])).append(j == n - 1 && k == m - 1 ? " &\n" : ", &\n");
          }
        }
        StringBuilder values = new StringBuilder();
        for (int j = 0; j < n; j++)
        {
          values.append("    ").append(fortran(fit.values[j])).append(j == n - 1 ? " &\n" : ", &\n");
        }
        StringBuilder ranges = new StringBuilder();
        for (int k = 0; k < m; k++)
        {
          ranges.append(k == 0 ? "" : ", ").append(fortran(fit.ranges[k]));
        }
        return header(s, fit, "!") + "function " + f + "(x) result(y)\n  implicit none\n"
            + "  integer, parameter :: n = " + n + ", m = " + m + "\n"
            + "  double precision, intent(in) :: x(m)\n  double precision :: y\n"
            + "  double precision, parameter :: p(m, n) = reshape([ &\n" + data + "    ], [m, n])\n"
            + "  double precision, parameter :: v(n) = [ &\n" + values + "    ]\n"
            + "  double precision, parameter :: r(m) = [" + ranges + "]\n"
            + "  double precision :: d2, num, den\n  integer :: j, k\n  num = 0d0\n  den = 0d0\n"
            + "  do j = 1, n\n    d2 = 0d0\n    do k = 1, m\n"
            + "      if (r(k) > 0d0) d2 = d2 + ((x(k) - p(k, j)) / r(k))**2\n    end do\n"
            + "    if (d2 == 0d0) then\n      y = v(j)\n      return\n    end if\n"
            + "    num = num + v(j) / d2\n    den = den + 1d0 / d2\n  end do\n  y = num / den\n"
            + "end function " + f + "\n";
      }
    },
    JAVA
    {
      String write(MdxSurrogate s, Fit fit, File file)
      {
        StringBuilder points = new StringBuilder();
        for (double[] p : fit.points)
        {
          points.append("      {").append(list(p, ", ")).append("},\n");
        }
        return header(s, fit, "//") + "public final class " + identifier(base(file)) + "\n{\n"
            + "  private static final double[][] POINTS = {\n" + points + "  };\n"
            + "  private static final double[] VALUES = {" + list(fit.values, ", ") + "};\n"
            + "  private static final double[] RANGES = {" + list(fit.ranges, ", ") + "};\n\n"
            + "  public static double evaluate(double... x)\n  {\n    double num = 0.0;\n    double den = 0.0;\n"
            + "    for (int j = 0; j < VALUES.length; j++)\n    {\n      double d2 = 0.0;\n"
            + "      for (int k = 0; k < RANGES.length; k++)\n      {\n        if (RANGES[k] > 0.0)\n        {\n"
            + "          double t = (x[k] - POINTS[j][k]) / RANGES[k];\n          d2 += t * t;\n        }\n      }\n"
            + "      if (d2 == 0.0)\n      {\n        return VALUES[j];\n      }\n"
            + "      num += VALUES[j] / d2;\n      den += 1.0 / d2;\n    }\n    return num / den;\n  }\n}\n";
      }
    },
    PYTHON
    {
      String write(MdxSurrogate s, Fit fit, File file)
      {
        StringBuilder points = new StringBuilder();
        for (double[] p : fit.points)
        {
          points.append("    [").append(list(p, ", ")).append("],\n");
        }
        return header(s, fit, "#") + "POINTS = [\n" + points + "]\n"
            + "VALUES = [" + list(fit.values, ", ") + "]\n"
            + "RANGES = [" + list(fit.ranges, ", ") + "]\n\n\n"
            + "def " + identifier(base(file)) + "(*x):\n    num = 0.0\n    den = 0.0\n"
            + "    for p, y in zip(POINTS, VALUES):\n"
            + "        d2 = sum(((a - b) / r) ** 2 for a, b, r in zip(x, p, RANGES) if r > 0)\n"
            + "        if d2 == 0:\n            return y\n        num += y / d2\n        den += 1.0 / d2\n"
            + "    return num / den\n";
      }
    },
    MATLAB
    {
      String write(MdxSurrogate s, Fit fit, File file)
      {
        StringBuilder points = new StringBuilder();
        for (double[] p : fit.points)
        {
          points.append("  ").append(list(p, ", ")).append(";\n");
        }
        return "function y = " + identifier(base(file)) + "(x)\n" + header(s, fit, "%")
            + "P = [\n" + points + "];\nV = [" + list(fit.values, ", ") + "];\nR = [" + list(fit.ranges, ", ") + "];\n"
            + "num = 0;\nden = 0;\nfor j = 1:size(P, 1)\n  d2 = 0;\n  for k = 1:numel(R)\n"
            + "    if R(k) > 0\n      d2 = d2 + ((x(k) - P(j, k)) / R(k))^2;\n    end\n  end\n"
            + "  if d2 == 0\n    y = V(j);\n    return;\n  end\n  num = num + V(j) / d2;\n  den = den + 1 / d2;\nend\n"
            + "y = num / den;\nend\n";
      }
    },
    VISUAL_BASIC
    {
      String write(MdxSurrogate s, Fit fit, File file)
      {
        String f = identifier(base(file));
        int n = fit.values.length;
        int m = fit.names.length;
        StringBuilder data = new StringBuilder();
        for (int j = 0; j < n; j++)
        {
          for (int k = 0; k < m; k++)
          {
            data.append("    P(").append(j).append(", ").append(k).append(") = ").append(fit.points[j][k]).append("\n");
          }
          data.append("    V(").append(j).append(") = ").append(fit.values[j]).append("\n");
        }
        for (int k = 0; k < m; k++)
        {
          data.append("    R(").append(k).append(") = ").append(fit.ranges[k]).append("\n");
        }
        return header(s, fit, "'") + "Public Function " + f + "(x() As Double) As Double\n"
            + "    Dim P(0 To " + (n - 1) + ", 0 To " + (m - 1) + ") As Double\n"
            + "    Dim V(0 To " + (n - 1) + ") As Double\n    Dim R(0 To " + (m - 1) + ") As Double\n" + data
            + "    Dim num As Double, den As Double, d2 As Double\n    Dim j As Long, k As Long\n"
            + "    For j = 0 To " + (n - 1) + "\n        d2 = 0\n        For k = 0 To " + (m - 1) + "\n"
            + "            If R(k) > 0 Then d2 = d2 + ((x(LBound(x) + k) - P(j, k)) / R(k)) ^ 2\n        Next k\n"
            + "        If d2 = 0 Then\n            " + f + " = V(j)\n            Exit Function\n        End If\n"
            + "        num = num + V(j) / d2\n        den = den + 1 / d2\n    Next j\n"
            + "    " + f + " = num / den\nEnd Function\n";
      }
    };

    abstract String write(MdxSurrogate s, Fit fit, File file);

    static String base(File file)
    {
      return file.getName().replaceFirst("\\.[^.]*$", "");
    }

    static String fortran(double v)
    {
      String t = Double.toString(v).replace('E', 'd');
      return t.contains("d") ? t : t + "d0";
    }
  }

  /** An FMU (a zip): modelDescription.xml (parameters in, surrogates out) and the fit data of each surrogate. */
  private static void writeFmu(List<MdxSurrogate> list, File file)
  {
    // The zip holds only modelDescription.xml and one CSV per surrogate under resources. It has no
    // binaries or sources folder, which the FMI 2.0 standard requires of an FMU, so an importer
    // cannot run it as it would an FMU exported by STAR-CCM+.
    Fit first = Fit.of(list.get(0));
    StringBuilder vars = new StringBuilder();
    StringBuilder outputs = new StringBuilder();
    int ref = 1;
    for (int k = 0; k < first.names.length; k++)
    {
      double start = first.points.length == 0 ? 0.0 : first.points[0][k];
      vars.append("    <ScalarVariable name=\"").append(xml(first.names[k])).append("\" valueReference=\"")
          .append(ref++).append("\" causality=\"input\" variability=\"continuous\"><Real start=\"").append(start)
          .append("\"/></ScalarVariable>\n");
    }
    for (MdxSurrogate s : list)
    {
      outputs.append("      <Unknown index=\"").append(ref).append("\"/>\n");
      vars.append("    <ScalarVariable name=\"").append(xml(s.getPresentationName())).append("\" valueReference=\"")
          .append(ref++).append("\" causality=\"output\" variability=\"continuous\"><Real/></ScalarVariable>\n");
    }
    String model = identifier(Code.base(file));
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    List<String[]> entries = new ArrayList<>();
    for (MdxSurrogate s : list)
    {
      String csv = table(Fit.of(s));
      entries.add(new String[] {"resources/" + identifier(s.getPresentationName()) + ".csv", csv});
      data.writeBytes(csv.getBytes(StandardCharsets.UTF_8));
    }
    String description = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<fmiModelDescription fmiVersion=\"2.0\" modelName=\"" + xml(model) + "\" guid=\"{"
        + UUID.nameUUIDFromBytes(data.toByteArray()) + "}\" description=\"Surrogates of "
        + xml(list.get(0).getDesignStudy().getPresentationName()) + " (inverse distance weighting)\">\n"
        + "  <CoSimulation modelIdentifier=\"" + xml(model) + "\"/>\n  <ModelVariables>\n" + vars
        + "  </ModelVariables>\n  <ModelStructure>\n    <Outputs>\n" + outputs
        + "    </Outputs>\n  </ModelStructure>\n</fmiModelDescription>\n";
    entries.add(0, new String[] {"modelDescription.xml", description});
    try
    {
      if (file.getParentFile() != null)
      {
        Files.createDirectories(file.getParentFile().toPath());
      }
      try (OutputStream out = Files.newOutputStream(file.toPath()); ZipOutputStream zip = new ZipOutputStream(out))
      {
        for (String[] e : entries)
        {
          zip.putNextEntry(new ZipEntry(e[0]));
          zip.write(e[1].getBytes(StandardCharsets.UTF_8));
          zip.closeEntry();
        }
      }
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
    }
  }

  /** The fit as CSV: a header of the parameter names and "value", one row a design. */
  private static String table(Fit fit)
  {
    StringBuilder b = new StringBuilder(String.join(",", fit.names)).append(",value\n");
    for (int j = 0; j < fit.values.length; j++)
    {
      b.append(list(fit.points[j], ",")).append(",").append(fit.values[j]).append("\n");
    }
    return b.toString();
  }

  private static String xml(String s)
  {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
