// Stand-in server: reads reference simulations (.sim, a plain text form) and evaluates their reports with exp4j.
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.common.ScalarPhysicalQuantity;
import star.common.Simulation;
import star.common.SimulationEffect;
import star.common.Units;
import star.mdx.*;

/*
 * The .sim file of the stand-in: one item a line; blank lines and lines starting with # are ignored.
 *   parameter NAME [UNITS] = VALUE      a global parameter (a number), UNITS optional
 *   report NAME [UNITS] = EXPRESSION    a report: an arithmetic expression (exp4j) of the parameters
 *   plot NAME / scene NAME / monitor NAME [UNITS]   named objects (their pictures are blank)
 *   monitor NAME [UNITS] = EXPRESSION  a monitor with values: an expression of the parameters and of Iteration,
 *                                      which a run records for each design at Iteration = 1 ... ITERATIONS
 *   adjoint NAME [UNITS] = EXPRESSION  a report that is an adjoint cost function: its sensitivity to each parameter
 *                                      of its expression (which has HasSensitivity) is the expression's derivative
 *   animation NAME = FRAMES            scene NAME (named before) is of a transient run that saves FRAMES states:
 *                                      a design's snapshot of it can animate them
 * NAME may hold spaces. In an expression a parameter is written with each character that is not a letter,
 * digit or _ replaced by _ ("Inlet Speed" -> Inlet_Speed). UNITS are names of the project's units ("m", "Pa").
 * Example:
 *   parameter Length [m] = 2.0
 *   parameter Inlet Speed [m/s] = 10
 *   report Drag [N] = 0.5 * 1.2 * Inlet_Speed^2 * Length
 *   scene Velocity
 */
public final class ReferenceSimulations
{
  static final String EXPRESSION_TAG = "Expression";
  /** The states a transient run saves of a scene (on reference scenes and the designs' scenes). */
  static final String FRAMES_TAG = "AnimationFrames";
  static final String PARAMETERS_FOLDER = "Simulation Parameters";
  static final String ADJOINT_TAG = "HasAdjointCostFunction";
  static final String ITERATION = "Iteration";
  /**
   * This count is fixed, so every monitor history here has exactly 10 values. A STAR-CCM+ run
   * instead records a monitor value at each iteration it actually runs.
   */
  static final int ITERATIONS = 10;
  private static final Pattern LINE = Pattern.compile("(\\w+)\\s+([^\\[=]*?)\\s*(?:\\[([^\\]]*)\\])?\\s*(?:=\\s*(.*))?");

  private ReferenceSimulations()
  {
  }

  public static void install()
  {
    CommandTable.register("MdxReferenceSimulationManager.ReadReferenceSimulation", (t, a) ->
    {
      NeoProperty answer = new NeoProperty();
      answer.put("MdxReferenceSimulation", read((MdxReferenceSimulationManager) t, a.getString("SimFile")));
      return answer;
    });
    CommandTable.register("MdxReferenceSimulation.Update", (t, a) ->
    {
      MdxReferenceSimulation sim = a.getObject("MdxReferenceSimulation", t.getObjectRegistry());
      load(sim.getInProcessServer(), sim, new File(sim.getSimFile()));
      return null;
    });
    CommandTable.register("MdxReferenceSimulationManager.RemoveSimulations", (t, a) ->
    {
      for (Object o : a.getObjectVector("MdxReferenceSimulationList", t.getObjectRegistry()))
      {
        t.getInProcessServer().delete((ClientServerObject) o);
      }
      return null;
    });
    CommandTable.register("MdxParameter.GetUnits", (t, a) ->
    {
      NeoProperty answer = new NeoProperty();
      MdxParameter p = a.getObject("MdxParameter", t.getObjectRegistry());
      answer.put("Units", unitsOf(p == null ? (MdxParameter) t : p));
      return answer;
    });
  }

  static MdxReferenceSimulation read(MdxReferenceSimulationManager manager, String path)
  {
    File file = manager.getRootObject().getAbsoluteFile(path);
    String name = file.getName().replaceFirst("\\.sim$", "");
    Server server = manager.getInProcessServer();
    MdxReferenceSimulation sim = server.create(MdxReferenceSimulation.class, manager, Server.uniqueName(manager, name));
    sim.setProperty("SimFile", file.getPath());
    try
    {
      load(server, sim, file);
    }
    catch (RuntimeException e)
    {
      server.delete(sim); // a file that cannot be read leaves no simulation
      throw e;
    }
    return sim;
  }

  /** Reads file into sim, the root of a simulation client, as one object holding what the file names. */
  public static void open(Simulation sim, File file)
  {
    Server server = sim.getInProcessServer();
    MdxReferenceSimulation read = server.create(MdxReferenceSimulation.class, sim,
        file.getName().replaceFirst("\\.sim$", ""));
    read.setProperty("SimFile", file.getPath());
    load(server, read, file);
  }

  /** (Re)builds the parameters, reports, plots, scenes and monitors of sim from file: those already there are
   *  updated in place, by name, so that what refers to them stays linked; those no longer named are deleted. */
  static void load(Server server, MdxReferenceSimulation sim, File file)
  {
    List<String> lines;
    try
    {
      lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot read simulation file " + file + ": " + e.getMessage(), e);
    }
    Set<ClientServerObject> kept = new HashSet<>();
    MdxReferenceParameterManager parameters = kept(server, kept, MdxReferenceParameterManager.class, sim, null);
    MdxReferenceParameterFolder folder = kept(server, kept, MdxReferenceParameterFolder.class, parameters, null);
    folder.setProperty(MdxReferenceParameterFolder.getNameTag(), PARAMETERS_FOLDER);
    MdxReferenceReportManager reports = kept(server, kept, MdxReferenceReportManager.class, sim, null);
    MdxReferencePlotManager plots = kept(server, kept, MdxReferencePlotManager.class, sim, null);
    MdxReferenceSceneManager scenes = kept(server, kept, MdxReferenceSceneManager.class, sim, null);
    MdxReferenceMonitorManager monitors = kept(server, kept, MdxReferenceMonitorManager.class, sim, null);
    int n = 0;
    for (String raw : lines)
    {
      n++;
      String line = raw.trim();
      if (line.isEmpty() || line.startsWith("#"))
      {
        continue;
      }
      Matcher m = LINE.matcher(line);
      if (!m.matches() || m.group(2).isEmpty())
      {
        throw new NeoException(file + ":" + n + ": cannot read \"" + line + "\"");
      }
      String kind = m.group(1);
      String name = m.group(2);
      Units units = ProjectTree.units(sim, m.group(3) == null ? "" : m.group(3).trim());
      if (m.group(3) != null && units == null)
      {
        throw new NeoException(file + ":" + n + ": unknown units " + m.group(3));
      }
      String rhs = m.group(4);
      if (rhs == null && (kind.equals("parameter") || kind.equals("report") || kind.equals("adjoint")))
      {
        throw new NeoException(file + ":" + n + ": " + kind + " " + name + " has no value");
      }
      switch (kind)
      {
        case "parameter":
          MdxReferenceScalarParameter p = kept(server, kept, MdxReferenceScalarParameter.class, folder, name);
          p.setProperty("SimulationEffect", SimulationEffect.UNKNOWN);
          ProjectTree.setQuantity(p.getQuantity() != null ? p.getQuantity()
              : server.createChild(ScalarPhysicalQuantity.class, p, "Quantity"), Double.parseDouble(rhs.trim()), units);
          break;
        case "report":
        case "adjoint":
          MdxReferenceReport r = kept(server, kept, MdxReferenceReport.class, reports, name);
          r.setProperty("Units", units);
          r.setProperty(EXPRESSION_TAG, rhs.trim());
          r.setProperty(ADJOINT_TAG, kind.equals("adjoint"));
          break;
        case "plot":
          kept(server, kept, MdxReferencePlot.class, plots, name);
          break;
        case "scene":
          kept(server, kept, MdxReferenceScene.class, scenes, name);
          break;
        case "monitor":
          MdxReferenceMonitor monitor = kept(server, kept, MdxReferenceMonitor.class, monitors, name);
          monitor.setProperty("Units", units);
          monitor.setProperty(EXPRESSION_TAG, rhs == null ? "" : rhs.trim());
          break;
        case "animation":
          if (scenes.getObject(name) == null || rhs == null)
          {
            throw new NeoException(file + ":" + n + ": animation of no scene or no frames: \"" + line + "\"");
          }
          scenes.getObject(name).setProperty(FRAMES_TAG, Integer.parseInt(rhs.trim()));
          break;
        default:
          throw new NeoException(file + ":" + n + ": unknown item " + kind);
      }
    }
    prune(server, sim, kept);
    markSensitivities(sim, reports);
    sim.fireChildrenChanged();
  }

  /** The child of parent of type named name (any, if name is null) not yet in kept, or a new one; added to kept. */
  private static <T extends ClientServerObject> T kept(Server server, Set<ClientServerObject> kept, Class<T> type,
      ClientServerObject parent, String name)
  {
    for (ClientServerObject c : parent.getOwnedObjects())
    {
      if (c.getClass() == type && !kept.contains(c) && (name == null || name.equals(c.getPresentationName())))
      {
        kept.add(c);
        return type.cast(c);
      }
    }
    T made = server.create(type, parent, name);
    kept.add(made);
    return made;
  }

  /** Deletes what o and its kept managers own that is not in kept. */
  private static void prune(Server server, ClientServerObject o, Set<ClientServerObject> kept)
  {
    for (ClientServerObject c : o.getOwnedObjects())
    {
      if (!kept.contains(c))
      {
        server.delete(c);
      }
      else if (c instanceof ClientServerObjectManager)
      {
        prune(server, c, kept);
      }
    }
  }

  /** The parameters that an adjoint report's expression uses have sensitivities. */
  private static void markSensitivities(MdxReferenceSimulation sim, MdxReferenceReportManager reports)
  {
    for (MdxScalarParameter p : scalarParameters(sim))
    {
      boolean used = false;
      for (ClientServerObject r : reports.getOwnedObjects())
      {
        try
        {
          used |= r.getBoolean(ADJOINT_TAG) && build(r.getString(EXPRESSION_TAG), parameterValues(sim).keySet())
              .getVariableNames().contains(variable(p.getPresentationName()));
        }
        catch (RuntimeException e)
        {
          // an expression of unknown names: its evaluation reports it
        }
      }
      ((ClientServerObject) p).setProperty(MdxParameter.HAS_SENSITIVITY_TAG, used);
    }
  }

  /** The derivative of report (an adjoint cost function) by the parameter named parameter, at values. */
  static double sensitivity(MdxReport report, Map<String, Double> values, String parameter)
  {
    // This is a central difference with step h = 1e-6 × max(|x|, 1): x = 2.0 gives h = 2e-6, and x
    // = 0 gives h = 1e-6. It costs two evaluations of the expression for each parameter. An
    // adjoint solver in STAR-CCM+ gets sensitivities from solving the adjoint equations, not by
    // perturbing each parameter.
    double x = values.get(parameter);
    double h = 1e-6 * Math.max(Math.abs(x), 1.0);
    Map<String, Double> at = new LinkedHashMap<>(values);
    at.put(parameter, x + h);
    double up = evaluate(report, at);
    at.put(parameter, x - h);
    return (up - evaluate(report, at)) / (2 * h);
  }

  /** The values of monitor (its expression) at Iteration = 1 ... ITERATIONS, the parameters at values; null if it
   *  has no expression. */
  static double[] history(MdxReferenceMonitor monitor, Map<String, Double> values)
  {
    if (monitor.getString(EXPRESSION_TAG).isEmpty())
    {
      return null;
    }
    double[] h = new double[ITERATIONS];
    Map<String, Double> at = new LinkedHashMap<>(values);
    for (int i = 0; i < h.length; i++)
    {
      at.put(ITERATION, i + 1.0);
      h[i] = evaluate(monitor, at);
    }
    return h;
  }

  static Units unitsOf(MdxParameter p)
  {
    if (p instanceof MdxScalarParameter && ((MdxScalarParameter) p).getQuantity() != null)
    {
      return ((MdxScalarParameter) p).getQuantity().getUnits();
    }
    return null;
  }

  /** The scalar parameters of sim. */
  private static List<MdxScalarParameter> scalarParameters(MdxReferenceSimulation sim)
  {
    List<MdxScalarParameter> list = new ArrayList<>();
    for (ClientServerObject pm : sim.getOwnedObjects())
    {
      if (pm instanceof MdxReferenceParameterManager)
      {
        for (MdxReferenceParameterFolder f : ((MdxReferenceParameterManager) pm).getObjects())
        {
          for (MdxParameter p : f.getObjects())
          {
            if (p instanceof MdxScalarParameter)
            {
              list.add((MdxScalarParameter) p);
            }
          }
        }
      }
    }
    return list;
  }

  /** The parameters of sim by name, each value in its own units. */
  static Map<String, Double> parameterValues(MdxReferenceSimulation sim)
  {
    Map<String, Double> values = new LinkedHashMap<>();
    for (MdxScalarParameter p : scalarParameters(sim))
    {
      values.put(p.getPresentationName(), p.getQuantity().getRawValue());
    }
    return values;
  }

  /** sim in the .sim text form with its parameters at values (by name, as parameterValues); each report's value
   *  at those values follows it as a comment. */
  static String text(MdxReferenceSimulation sim, Map<String, Double> values)
  {
    StringBuilder b = new StringBuilder("# " + sim.getPresentationName() + "\n");
    for (MdxScalarParameter p : scalarParameters(sim))
    {
      b.append(item("parameter", p, p.getQuantity().getUnits())).append(" = ")
          .append(values.getOrDefault(p.getPresentationName(), p.getQuantity().getRawValue())).append('\n');
    }
    for (ClientServerObject m : sim.getOwnedObjects())
    {
      for (ClientServerObject o : m.getOwnedObjects())
      {
        if (o instanceof MdxReferenceReport)
        {
          MdxReferenceReport r = (MdxReferenceReport) o;
          double v;
          try
          {
            v = evaluate(r, values);
          }
          catch (RuntimeException e)
          {
            v = Double.NaN;
          }
          b.append(item(r.getBoolean(ADJOINT_TAG) ? "adjoint" : "report", r, r.getUnits())).append(" = ")
              .append(r.getString(EXPRESSION_TAG))
              .append("\n# ").append(r.getPresentationName()).append(" = ").append(v).append('\n');
        }
        else if (o instanceof MdxReferencePlot || o instanceof MdxReferenceScene)
        {
          b.append(item(o instanceof MdxReferencePlot ? "plot" : "scene", o, null)).append('\n');
          if (o.getProperty(FRAMES_TAG) != null)
          {
            b.append(item("animation", o, null)).append(" = ").append(o.getProperty(FRAMES_TAG)).append('\n');
          }
        }
        else if (o instanceof MdxReferenceMonitor)
        {
          b.append(item("monitor", o, o.getClientServerObject("Units")))
              .append(o.getString(EXPRESSION_TAG).isEmpty() ? "" : " = " + o.getString(EXPRESSION_TAG)).append('\n');
        }
      }
    }
    return b.toString();
  }

  private static String item(String kind, ClientServerObject o, Object units)
  {
    String u = units instanceof Units ? ((Units) units).getPresentationName() : "";
    return kind + " " + o.getPresentationName() + (u.isEmpty() ? "" : " [" + u + "]");
  }

  /** The value of report (in its units) with the parameters set to values (by name, each in its own units). */
  static double evaluate(ClientServerObject report, Map<String, Double> values)
  {
    Map<String, Double> vars = new LinkedHashMap<>();
    for (Map.Entry<String, Double> e : values.entrySet())
    {
      vars.put(variable(e.getKey()), e.getValue());
    }
    Expression x = build(report.getString(EXPRESSION_TAG), values.keySet());
    x.setVariables(vars);
    return x.evaluate();
  }

  /** expression built with the variables of the names given. */
  private static Expression build(String expression, Collection<String> names)
  {
    Set<String> vars = new HashSet<>();
    names.forEach(n -> vars.add(variable(n)));
    return new ExpressionBuilder(expression).variables(vars).build();
  }

  static String variable(String name)
  {
    String v = name.replaceAll("\\W", "_");
    return Character.isDigit(v.charAt(0)) ? "_" + v : v;
  }

  /** The value of a quantity in the units of another (SI when units is null). */
  static double convert(ScalarPhysicalQuantity q, Units units)
  {
    double si = q.getSIValue();
    return units == null ? si : units.convertOutput(si);
  }
}
