// Stand-in server: handlers for study plots of the project's plot manager, their data sets and Pareto ranks.
package star.server;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.BubbleStyle;
import star.common.Cartesian2DPlot;
import star.common.FilteredReference;
import star.common.LineStyle;
import star.common.ManagerWithFilterModel;
import star.common.MultiAxisDataSet;
import star.common.ParallelCoordinates;
import star.common.PlotManager;
import star.common.PlottingMode;
import star.common.StarPlot;
import star.common.SymbolStyle;
import star.common.Units;
import star.common.graph.DataSet;
import star.common.graph.PlotObjectTableAccessor;
import star.mdx.*;

public final class PlotCommands
{
  static final String TABLE_KEY_TAG = "TableDataKey";
  static final String CSO_COLUMN_TAG = "CsoColumnId";
  static final String DESIGN_DATA = "DesignData";
  private static final String CYCLES = "ParetoCycles";
  private static final String SURROGATE_TYPE_TAG = "DataSetSurrogateType";

  private PlotCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxDesignDataSourceManager.class, (s, o) ->
    {
      s.create(MdxDesignNumberDataSource.class, o, "Design Number");
      s.create(MdxDesignStatusDataSource.class, o, "Design Status");
      s.create(MdxDesignPerformanceDataSource.class, o, "Performance");
      s.create(MdxSensitivityDataSource.class, o, "Sensitivity");
    });
    Server.addInitializer(MdxDataSet.class, PlotCommands::dataSet);
    Server.addAttacher(MdxDataSet.class, (s, o) -> watch((MdxDataSet) o));
    Server.addAttacher(MdxDataSetAxisType.class, (s, o) -> watch((MdxDataSetChannel) o));
    Server.addAttacher(MdxDataSetSizeChannel.class, (s, o) -> watch((MdxDataSetChannel) o));
    Server.addAttacher(MdxDataSetColorChannel.class, (s, o) -> watch((MdxDataSetChannel) o));
    Server.addInitializer(MdxChildDrawableDataManager.class, (s, o) ->
    {
      s.createChild(LineStyle.class, o, "LineStyle");
      s.createChild(SymbolStyle.class, o, "SymbolStyle");
      s.createChild(MdxDataSetColorStyle.class, o, "ColorStyle");
    });
    Server.addInitializer(MdxDataSetDrawableData.class, (s, o) ->
    {
      if (o.getClientServerObject("LineStyle") == null)
      {
        s.createChild(LineStyle.class, o, "LineStyle");
      }
      s.createChild(SymbolStyle.class, o, "SymbolStyle");
    });
    Server.addInitializer(MdxDataSetAxisType.class, PlotCommands::channel);
    Server.addInitializer(MdxDataSetSizeChannel.class, PlotCommands::channel);
    Server.addInitializer(MdxDataSetColorChannel.class, PlotCommands::channel);
    Server.addInitializer(MdxDataSetBubbleStyle.class, (s, o) ->
    {
      // no size variable: the design number, a size channel that isEmpty() (bubbles of one size)
      s.createChild(MdxDataSetSizeChannel.class, o, "SizeChannel").setProperty(MdxDataSetChannel.DATA_TYPE_TAG,
          MdxDataType.HISTORY);
      s.createChild(MdxDataSetColorChannel.class, o, "ColorChannel");
    });
    Server.addInitializer(MdxDataSetParetoRankManager.class, (s, o) ->
    {
      s.createChild(MdxParetoCycleGroup.class, o, "CycleGroup");
      MdxParetoCycleManager cycles = s.createChild(MdxParetoCycleManager.class, o, CYCLES);
      // owned by the rank manager, so that the cycle manager's objects are the numbered cycles alone
      MdxParetoLastCycle last = s.create(MdxParetoLastCycle.class, o, "Last Cycle");
      cycles.setProperty("LastCycle", last);
    });

    for (String kind : List.of("CreateHistoryPlot", "CreateParallelPlot", "CreateParetoPlot",
        "CreateParameterVsResponsePlot", "CreateResponseVsResponsePlot", "CreateBubblePlot",
        "CreateDesignStatusPieChart", "CreatePredictedVsActualPlot", "CreateResidualPlot", "CreateProbabilityPlot",
        "CreateSensitivityPlot", "CreateCumulativeDistPlot", "CreateParameterHistoryPlot", "CreateResponseHistoryPlot",
        "CreateSurrogatePredictedVsActualPlot", "CreateSurrogateResidualPlot", "CreateResponseProbabilityPlot",
        "CreateParameterCumulativeDistPlot", "CreateResponseSensitivityPlot", "CreateMonitorPlot",
        "CreatePerformancePlot"))
    {
      register(kind, (study, a) -> createPlot(study, kind, a, null));
    }
    for (String kind : List.of("ActualVsResidual", "Bubble", "CumulativeDist", "History", "Monitor", "Pareto",
        "Performance", "Probability", "Sensitivity", "SurrogateFit", "XY", "Parallel"))
    {
      register("Create" + kind + "PlotMultiDS", (study, a) -> createMultiDS(study, kind, a));
    }

    CommandTable.register("MdxStudyPlotCommands.GetDefaultParamVsResponsePlotVars", (t, a) ->
        two("DefaultParameter", first(parameters(t)), "DefaultResponse", first(responses(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultResponseVsResponsePlotVars", (t, a) ->
        two("DefaultBottomResponse", first(responses(t)), "DefaultLeftResponse", second(responses(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultPerformancePlotVars", (t, a) ->
    {
      MdxDesignDataSourceManager ds = ((MdxDesignStudy) t).getDesignDataSources();
      return two("DefaultParameter", ds.getDesignNumberDataSource(), "DefaultResponse",
          ds.getDesignPerformanceDataSource());
    });
    CommandTable.register("MdxStudyPlotCommands.GetDefaultPerformancePlotDesignSets", (t, a) ->
        StudyCommands.answer("DefaultDesignSets", List.of(builtInSet((MdxDesignStudy) t, MdxSuccessfulDesignSet.class))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultHistoryPlotVar", (t, a) ->
        StudyCommands.answer("DefaultLeftVariable", first(responses(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultCumulativeDistPlotVar", (t, a) ->
        StudyCommands.answer("DefaultLeftVariable", first(parameters(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultProbabilityPlotVar", (t, a) ->
        StudyCommands.answer("DefaultBottomVariable", first(responses(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultParallelPlotVars", (t, a) ->
    {
      List<ClientServerObject> all = new ArrayList<>(parameters(t));
      all.addAll(responses(t));
      return StudyCommands.answer("DefaultVariables", all);
    });
    CommandTable.register("MdxStudyPlotCommands.GetDefaultBubblePlotVars", (t, a) ->
    {
      List<ClientServerObject> p = parameters(t);
      List<ClientServerObject> r = responses(t);
      NeoProperty answer = two("DefaultBottomVariable", first(p), "DefaultLeftVariable", first(r));
      answer.put("DefaultSizeVariable", second(r));
      answer.put("DefaultColorVariable", second(p));
      return answer;
    });
    CommandTable.register("MdxStudyPlotCommands.GetDefaultSensitivityPlotVars", (t, a) ->
    {
      NeoProperty answer = new NeoProperty();
      List<ClientServerObject> adjoint = responses(t);
      adjoint.removeIf(r -> !PostCommands.isAdjoint(r)); // those with sensitivities, if any
      if (!responses(t).isEmpty())
      {
        answer.put("DefaultResponse", first(adjoint.isEmpty() ? responses(t) : adjoint));
      }
      List<ClientServerObject> withSensitivities = new ArrayList<>(parameters(t));
      withSensitivities.removeIf(p -> !((MdxStudyParameterBase) p).getReferenceParameterHasSensitivity());
      answer.put("DefaultParameters", withSensitivities);
      return answer;
    });
    CommandTable.register("MdxStudyPlotCommands.GetDefaultSurrogateFitPlotVar", (t, a) ->
        StudyCommands.answer("DefaultSurrogate", first(surrogates(t))));
    CommandTable.register("MdxStudyPlotCommands.GetDefaultActualVsResidualPlotVar", (t, a) ->
        StudyCommands.answer("DefaultSurrogate", first(surrogates(t))));
    CommandTable.register("MdxStudyPlotCommands.SetChildDrawableDataColor", (t, a) ->
    {
      MdxChildDrawableDataManager m = a.getObject("ChildDrawableDataManager", t.getObjectRegistry());
      MdxChildDrawableData d = m.getObject(a.getString("ProviderName"));
      if (d == null)
      {
        throw new NeoException("No drawable data named " + a.getString("ProviderName"));
      }
      DoubleVector c = a.getDoubleVector("Color");
      float[] rgba = {0, 0, 0, 1};
      for (int i = 0; i < Math.min(4, c.size()); i++)
      {
        rgba[i] = c.get(i).floatValue();
      }
      d.getLineStyle().setColor(new java.awt.Color(rgba[0], rgba[1], rgba[2], rgba[3]));
      return null;
    });

    CommandTable.register("RemoveDataSetStudyParameter", (t, a) ->
    {
      ((MdxDataSetParameter) t).getStudyParameterRef().setReferencedObject(null);
      refreshOwner(t);
      return null;
    });
    CommandTable.register("RemoveDataSetStudyResponse", (t, a) ->
    {
      MdxDataSetResponseBase r = a.getObject("MdxDataSetResponseBase", t.getObjectRegistry());
      (r == null ? (MdxDataSetResponseBase) t : r).getStudyResponseRef().setReferencedObject(null);
      refreshOwner(t);
      return null;
    });
    CommandTable.register("RemoveDataSetSurrogate", (t, a) ->
    {
      MdxDataSetSurrogateBase s = a.getObject("MdxDataSetSurrogateBase", t.getObjectRegistry());
      (s == null ? (MdxDataSetSurrogateBase) t : s).getSurrogateRef().setReferencedObject(null);
      refreshOwner(t);
      return null;
    });
    CommandTable.register("RemoveSensitivityDataSetParameters", (t, a) ->
    {
      ((MdxDataSetSensitivity) t).getStudyParameterBaseGroup().setObjects(List.of());
      refreshOwner(t);
      return null;
    });
    CommandTable.register("MdxDataSet.IsPlottingSensitivities", (t, a) ->
        StudyCommands.answer("IsPlottingSensitivities", plotsSensitivities((MdxDataSet) t)));
    CommandTable.register("MdxDataSetSensitivity.IsMultipleParametersAllowed", (t, a) ->
    {
      MdxDataSet ds = enclosingDataSet(t);
      return StudyCommands.answer("IsMultipleParametersAllowed", ds != null && plotsSensitivities(ds));
    });
    CommandTable.register("HighlightFirstDesign", (t, a) -> highlight((MdxDataSet) t, 0));
    CommandTable.register("HighlightLastDesign", (t, a) -> highlight((MdxDataSet) t, 1));
    CommandTable.register("HighlightNextDesign", (t, a) -> highlight((MdxDataSet) t, 2));
    CommandTable.register("HighlightPreviousDesign", (t, a) -> highlight((MdxDataSet) t, 3));
    CommandTable.register("MdxDataSetParetoRankManager.MdxSetFirstCycle", (t, a) -> cycle(rankManager(t, a), 0));
    CommandTable.register("MdxDataSetParetoRankManager.MdxSetLastCycle", (t, a) -> cycle(rankManager(t, a), 1));
    CommandTable.register("MdxDataSetParetoRankManager.MdxSetNextCycle", (t, a) -> cycle(rankManager(t, a), 2));
    CommandTable.register("MdxDataSetParetoRankManager.MdxSetPreviousCycle", (t, a) -> cycle(rankManager(t, a), 3));
  }

  private interface StudyHandler
  {
    NeoProperty handle(MdxDesignStudy study, NeoProperty args);
  }

  /** Registers "MdxStudyPlotCommands.name" and its "NoResult" form, which hands the plot to the study itself. */
  private static void register(String name, StudyHandler h)
  {
    CommandTable.register("MdxStudyPlotCommands." + name, (t, a) -> h.handle((MdxDesignStudy) t, a));
    CommandTable.register("MdxStudyPlotCommands." + name + "NoResult", (t, a) ->
    {
      NeoProperty answer = h.handle((MdxDesignStudy) t, a);
      NeoProperty note = new NeoProperty(a);
      note.put("Created", answer.get("Created"));
      ((MdxDesignStudy) t).notifyPlotCreated(note);
      return null;
    });
  }

  // ---- defaults

  private static List<ClientServerObject> parameters(ClientServerObject study)
  {
    return new ArrayList<>(((MdxDesignStudy) study).getStudyParameters().getObjects());
  }

  private static List<ClientServerObject> responses(ClientServerObject study)
  {
    return new ArrayList<>(((MdxDesignStudy) study).getStudyResponses().getObjects());
  }

  private static List<ClientServerObject> surrogates(ClientServerObject study)
  {
    MdxSurrogateManager m = ((MdxDesignStudy) study).getSurrogates();
    return m == null ? new ArrayList<>() : new ArrayList<>(m.getObjects());
  }

  private static ClientServerObject first(List<ClientServerObject> l)
  {
    return l.isEmpty() ? null : l.get(0);
  }

  /** The second of l, or the first if it has one only. */
  private static ClientServerObject second(List<ClientServerObject> l)
  {
    return l.size() > 1 ? l.get(1) : first(l);
  }

  private static NeoProperty two(String t1, Object v1, String t2, Object v2)
  {
    NeoProperty p = new NeoProperty();
    p.put(t1, v1);
    p.put(t2, v2);
    return p;
  }

  static MdxDesignSet builtInSet(MdxDesignStudy study, Class<? extends MdxDesignSet> type)
  {
    for (MdxDesignSet s : study.getDesignSets().getObjects())
    {
      if (type.isInstance(s))
      {
        return s;
      }
    }
    return null;
  }

  // ---- plots

  /** One axis channel: a data type and, for a study object, the object. */
  private static final class Channel
  {
    final MdxDataType type;
    final ClientServerObject object;
    /** For a surrogate: its residuals (actual - predicted) in place of its predictions. */
    boolean residuals;

    Channel(MdxDataType type, ClientServerObject object)
    {
      this.type = type;
      this.object = object;
    }
  }

  /** The channels of a residual plot: each surrogate's residuals. */
  private static List<Channel> residuals(List<Channel> channels)
  {
    for (Channel c : channels)
    {
      c.residuals = c.type == MdxDataType.SURROGATE;
    }
    return channels;
  }

  private static Channel of(ClientServerObject o)
  {
    if (o instanceof MdxStudyParameterBase)
    {
      return new Channel(MdxDataType.PARAMETER, o);
    }
    if (o instanceof MdxStudyResponse)
    {
      return new Channel(MdxDataType.RESPONSE, o);
    }
    if (o instanceof MdxSurrogate)
    {
      return new Channel(MdxDataType.SURROGATE, o);
    }
    if (o instanceof MdxStudyMonitor)
    {
      return new Channel(MdxDataType.MONITOR, o);
    }
    if (o instanceof MdxDesignNumberDataSource)
    {
      return new Channel(MdxDataType.HISTORY, null);
    }
    if (o instanceof MdxDesignStatusDataSource)
    {
      return new Channel(MdxDataType.DESIGNSTATUS, null);
    }
    if (o instanceof MdxDesignPerformanceDataSource)
    {
      return new Channel(MdxDataType.DESIGNPERFORMANCE, null);
    }
    if (o instanceof MdxSensitivityDataSource)
    {
      return new Channel(MdxDataType.SENSITIVITY, null);
    }
    throw new NeoException("Cannot plot " + o);
  }

  private static final Channel NUMBER = new Channel(MdxDataType.HISTORY, null);
  /** A bubble size or color channel that plots nothing. */
  private static final Channel NONE = new Channel(null, null);

  private static ClientServerObject obj(NeoProperty a, String tag, ObjectRegistry r)
  {
    return a.containsKey(tag) ? a.getObject(tag, r) : null;
  }

  private static List<ClientServerObject> objs(NeoProperty a, String tag, ObjectRegistry r)
  {
    return a.containsKey(tag) ? new ArrayList<>(a.getObjectVector(tag, r)) : new ArrayList<>();
  }

  /**
   * The channels of one data series chosen in a plot setup dialog, from the keys of its config's toProperties():
   * X first, then Y (a missing one plots the design number), then bubble size and color; null if a holds none.
   */
  private static List<Channel> series(String kind, NeoProperty a, ObjectRegistry r)
  {
    List<Channel> list = new ArrayList<>();
    if (a.containsKey("Variables")) // parallel coordinates: one axis for each variable, in order
    {
      objs(a, "Variables", r).forEach(o -> list.add(of(o)));
      return list;
    }
    if (a.containsKey("LeftResponseVariable")) // sensitivities of a response; its parameters: see sensitivities
    {
      return List.of(new Channel(MdxDataType.SENSITIVITY, null), of(obj(a, "LeftResponseVariable", r)));
    }
    ClientServerObject x = obj(a, "BottomVariable", r);
    ClientServerObject y = obj(a, "LeftVariable", r);
    if (x == null && y == null)
    {
      return null;
    }
    if ((x == null || y == null) && (x == null ? y : x) instanceof MdxSurrogate) // a fit: the actual values against it
    {
      MdxSurrogate s = (MdxSurrogate) (x == null ? y : x);
      return List.of(of(s.getStudyResponse()), of(s));
    }
    list.add(x == null ? NUMBER : of(x));
    list.add(y == null ? NUMBER : of(y));
    if (kind.equals("CreateBubblePlot"))
    {
      list.add(a.containsKey("SizeVariable") ? of(obj(a, "SizeVariable", r)) : NUMBER); // see isEmpty()
      list.add(a.containsKey("ColorVariable") ? of(obj(a, "ColorVariable", r)) : NONE);
    }
    return list;
  }

  private static PlottingMode mode(String kind)
  {
    switch (kind)
    {
      case "CreateParetoPlot":
        return PlottingMode.PARETO;
      case "CreateBubblePlot":
        return PlottingMode.BUBBLE;
      case "CreateProbabilityPlot":
      case "CreateCumulativeDistPlot":
      case "CreateResponseProbabilityPlot":
      case "CreateParameterCumulativeDistPlot":
        return PlottingMode.HISTOGRAM;
      default:
        return PlottingMode.DEFAULT;
    }
  }

  /**
   * Makes the data sets of a plot kind (each a list of channels, X first), those of the data series in a if it
   * holds one, in a new plot or in plot into.
   */
  private static NeoProperty createPlot(MdxDesignStudy study, String kind, NeoProperty a, StarPlot into)
  {
    ObjectRegistry r = study.getObjectRegistry();
    List<ClientServerObject> args = objs(a, "Args", r);
    List<ClientServerObject> p = parameters(study);
    List<ClientServerObject> resp = responses(study);
    List<List<Channel>> sets = new ArrayList<>();
    List<Channel> chosen = series(kind, a, r);
    switch (chosen != null ? "Series" : kind)
    {
      case "Series":
        sets.add(chosen);
        break;
      case "CreateParameterVsResponsePlot":
        need(p, "parameter");
        need(resp, "response");
        sets.add(List.of(of(first(p)), of(first(resp))));
        break;
      case "CreateResponseVsResponsePlot":
        need(resp, "response");
        sets.add(List.of(of(first(resp)), of(second(resp))));
        break;
      case "CreateParetoPlot":
        need(resp, "response");
        sets.add(List.of(of(first(resp)), of(second(resp))));
        break;
      case "CreateBubblePlot":
        need(p, "parameter");
        need(resp, "response");
        sets.add(List.of(of(first(p)), of(first(resp)), of(second(resp)), of(second(p))));
        break;
      case "CreateHistoryPlot":
        need(resp, "response");
        sets.add(List.of(NUMBER, of(first(resp))));
        break;
      case "CreateDesignStatusPieChart":
        sets.add(List.of(NUMBER, new Channel(MdxDataType.DESIGNSTATUS, null)));
        break;
      case "CreateParameterHistoryPlot":
      case "CreateResponseHistoryPlot":
        for (ClientServerObject o : args)
        {
          sets.add(List.of(NUMBER, of(o)));
        }
        break;
      case "CreateProbabilityPlot":
      case "CreateCumulativeDistPlot":
        need(kind.equals("CreateProbabilityPlot") ? resp : p, "variable");
        sets.add(List.of(of(first(kind.equals("CreateProbabilityPlot") ? resp : p)), NUMBER));
        break;
      case "CreateResponseProbabilityPlot":
      case "CreateParameterCumulativeDistPlot":
        for (ClientServerObject o : args)
        {
          sets.add(List.of(of(o), NUMBER));
        }
        break;
      case "CreateSensitivityPlot":
      case "CreateResponseSensitivityPlot":
        need(kind.equals("CreateSensitivityPlot") ? resp : args, "response");
        for (ClientServerObject o : kind.equals("CreateSensitivityPlot") ? List.of(first(resp)) : args)
        {
          sets.add(List.of(new Channel(MdxDataType.SENSITIVITY, null), of(o)));
        }
        break;
      case "CreatePredictedVsActualPlot":
      case "CreateResidualPlot":
      case "CreateSurrogatePredictedVsActualPlot":
      case "CreateSurrogateResidualPlot":
        List<ClientServerObject> surr = kind.startsWith("CreateSurrogate") ? args : surrogates(study).subList(0,
            Math.min(1, surrogates(study).size()));
        if (surr.isEmpty())
        {
          throw new NeoException(study.getPresentationName() + " has no surrogate to plot.");
        }
        for (ClientServerObject o : surr)
        {
          sets.add(List.of(of(((MdxSurrogate) o).getStudyResponse()), of(o)));
        }
        break;
      case "CreateParallelPlot":
        List<Channel> all = new ArrayList<>();
        for (ClientServerObject o : p)
        {
          all.add(of(o));
        }
        for (ClientServerObject o : resp)
        {
          all.add(of(o));
        }
        sets.add(all);
        break;
      case "CreateMonitorPlot":
        for (ClientServerObject o : objs(a, "YAxisVariables", r))
        {
          ClientServerObject x = obj(a, "XAxisVariable", r);
          sets.add(List.of(x == null ? NUMBER : of(x), of(o)));
        }
        break;
      case "CreatePerformancePlot":
        ClientServerObject x = obj(a, "XAxisVariable", r);
        ClientServerObject y = obj(a, "YAxisVariable", r);
        sets.add(List.of(x == null ? NUMBER : of(x),
            y == null ? new Channel(MdxDataType.DESIGNPERFORMANCE, null) : of(y)));
        break;
      default:
        throw new NeoException("Unknown plot kind " + kind);
    }
    if (sets.isEmpty())
    {
      throw new NeoException(study.getPresentationName() + ": nothing to plot.");
    }
    if (kind.endsWith("ResidualPlot"))
    {
      sets.forEach(PlotCommands::residuals);
    }
    List<ClientServerObject> designSets = objs(a, "DesignSets", r);
    if (designSets.isEmpty())
    {
      designSets.add(builtInSet(study, MdxAllDesignSet.class));
    }
    // createXYPlot (a Type given) makes an x-y plot of any kind; createParallelPlot a parallel coordinates plot
    Class<? extends StarPlot> type = kind.equals("CreateParallelPlot") && !a.containsKey("Type")
        ? ParallelCoordinates.class : Cartesian2DPlot.class;
    StarPlot plot = into != null ? into : newPlot(study, type, a.getString("Title"));
    addDataSets(plot, study, sets, mode(kind), designSets, objs(a, "LeftParameterVariables", r));
    return StudyCommands.answer("Created", plot);
  }

  private static NeoProperty createMultiDS(MdxDesignStudy study, String kind, NeoProperty a)
  {
    String plotKind = kind.equals("XY") ? "CreateParameterVsResponsePlot"
        : kind.equals("ActualVsResidual") ? "CreateResidualPlot"
        : kind.equals("SurrogateFit") ? "CreatePredictedVsActualPlot"
        : "Create" + kind + "Plot";
    List<NeoProperty> series = a.containsKey("DataSeries") ? a.getPropertiesVector("DataSeries") : List.of();
    StarPlot plot = null;
    for (NeoProperty one : series.isEmpty() ? List.of(new NeoProperty()) : series)
    {
      NeoProperty args = new NeoProperty(one);
      args.put("Title", a.getString("Title"));
      plot = (StarPlot) createPlot(study, plotKind, args, plot).get("Created");
    }
    return StudyCommands.answer("Created", plot);
  }

  private static void need(List<ClientServerObject> l, String what)
  {
    if (l.isEmpty())
    {
      throw new NeoException("The study has no " + what + " to plot.");
    }
  }

  private static StarPlot newPlot(MdxDesignStudy study, Class<? extends StarPlot> type, String title)
  {
    PlotManager plots = study.getRootObject().getPlotManager();
    String name = title == null || title.isEmpty() ? BaseCommands.defaultName(type) : title;
    return study.getInProcessServer().create(type, plots, Server.uniqueName(plots, name));
  }

  /** Adds to plot a data set for each list of channels; sensitivities: the parameters whose sensitivities it plots. */
  private static void addDataSets(StarPlot plot, MdxDesignStudy study, List<List<Channel>> sets, PlottingMode mode,
      List<ClientServerObject> designSets, List<ClientServerObject> sensitivities)
  {
    Server s = study.getInProcessServer();
    int n = plot.getDataSetManager().getDataSets().size();
    for (List<Channel> channels : sets)
    {
      n++;
      MdxDataSet ds = s.create(MdxDataSet.class, plot.getDataSetManager(), "Data Set " + n);
      ds.setProperty("designStudy", study);
      ds.setProperty(MultiAxisDataSet.PLOTTING_MODE_TAG, mode);
      ds.getDesignSetGroup().setObjects(designSets);
      int bubble = mode == PlottingMode.BUBBLE ? 2 : 0;
      for (int i = 0; i < channels.size() - bubble; i++)
      {
        NamedObject axis = s.create(NamedObject.class, plot, Server.uniqueName(plot, "Axis " + (i + 1)));
        MdxDataSetAxisType at = s.create(MdxDataSetAxisType.class, ds.getAxisTypeManager(), "Axis Type " + (i + 1));
        at.setProperty("Axis", axis);
        link(at, channels.get(i));
      }
      if (bubble > 0)
      {
        MdxDataSetBubbleStyle bs = (MdxDataSetBubbleStyle) ds.getBubbleStyle();
        bs.setProperty("Visible", true);
        link(bs.getSizeChannel(), channels.get(channels.size() - 2));
        link((MdxDataSetChannel) bs.getClientServerObject("ColorChannel"), channels.get(channels.size() - 1));
        if (channels.get(channels.size() - 1).type != null)
        {
          bs.setProperty(BubbleStyle.FILL_MODE_TAG, BubbleStyle.FillMode.VARIABLE);
        }
      }
      sensitivities(ds, sensitivities);
      refresh(ds);
    }
    plot.getDataSetManager().fireChildrenChanged();
  }

  /** One sensitivity curve for each parameter (empty: the stand-in simulation computes no sensitivities). */
  private static void sensitivities(MdxDataSet ds, List<ClientServerObject> parameters)
  {
    MdxSensitivityDrawableDataManager m = ds.getSensitivityDrawableDataManager();
    m.setProperty("Active", !parameters.isEmpty());
    for (ClientServerObject p : parameters)
    {
      ds.getInProcessServer().create(MdxSensitivityDrawableData.class, m, null).setProperty("Parameter", p);
    }
  }

  private static void link(MdxDataSetChannel ch, Channel c)
  {
    ((ClientServerObject) ch).setProperty(ch.getDataTypeTag(), c.type);
    if (c.type == null)
    {
      return;
    }
    switch (c.type)
    {
      case PARAMETER:
        ch.getDataSetParameter().getStudyParameterRef().setProperty(FilteredReference.REFERENCED_OBJECT_TAG, c.object);
        break;
      case RESPONSE:
        ch.getDataSetResponse().getStudyResponseRef().setProperty(FilteredReference.REFERENCED_OBJECT_TAG, c.object);
        break;
      case SURROGATE:
        ch.getDataSetSurrogate().getSurrogateRef().setProperty(FilteredReference.REFERENCED_OBJECT_TAG, c.object);
        ch.getDataSetSurrogate().setProperty(SURROGATE_TYPE_TAG,
            c.residuals ? MdxSurrogateDataType.RESIDUALS : MdxSurrogateDataType.PREDICTED);
        break;
      case MONITOR:
        ch.getDataSetMonitor().getStudyMonitorRef().setProperty(FilteredReference.REFERENCED_OBJECT_TAG, c.object);
        break;
      default:
        break;
    }
  }

  // ---- initializers

  private static void dataSet(Server s, ClientServerObject o)
  {
    s.createChild(MdxDataSetAxisTypeManager.class, o, MultiAxisDataSet.AXIS_TYPE_MANAGER_TAG);
    s.createChild(MdxDesignSetGroup.class, o, "DesignSetGroup");
    s.createChild(MdxDataSetBestDesign.class, o, "bestDesign");
    s.createChild(MdxDataSetBestDesignHistory.class, o, "bestDesignHistory");
    s.createChild(MdxDataSetBaselineDesign.class, o, "baselineDesign");
    s.createChild(MdxDataSetParetoRankManager.class, o, "ParetoRanks");
    s.createChild(MdxDataSetAnalyticLine.class, o, "AnalyticLine");
    s.createChild(MdxDataSetGaussian.class, o, "Gaussian");
    s.createChild(MdxMonitorDrawableDataManager.class, o, "MonitorDrawableDataManager");
    s.createChild(MdxSensitivityDrawableDataManager.class, o, "SensitivityDrawableDataManager");
    s.createChild(MdxDataSetBubbleStyle.class, o, MultiAxisDataSet.BUBBLE_STYLE_TAG);
  }

  private static void channel(Server s, ClientServerObject o)
  {
    s.createChild(FilteredParameterReference.class,
        s.createChild(MdxDataSetParameter.class, o, MdxDataSetChannel.DATA_SET_PARAMETER_TAG), "StudyParameter");
    MdxDataSetResponse r = s.createChild(MdxDataSetResponse.class, o, MdxDataSetChannel.DATA_SET_RESPONSE_TAG);
    s.createChild(FilteredResponseReference.class, r, "StudyResponse");
    LineStyle line = s.construct(LineStyle.class, null, null); // the constraint listens to it from its constructor
    MdxDataSetResponseConstraint c = s.create(MdxDataSetResponseConstraint.class, r, null, Map.of("LineStyle", line));
    c.addOwnedObject(line);
    r.setProperty("Constraint", c);
    s.createChild(MdxFilteredSurrogateReference.class,
        s.createChild(MdxDataSetSurrogate.class, o, MdxDataSetChannel.DATA_SET_SURROGATE_TAG), "Surrogate");
    s.createChild(FilteredMonitorReference.class,
        s.createChild(MdxDataSetMonitor.class, o, MdxDataSetChannel.DATA_SET_MONITOR_TAG), "StudyMonitor");
  }

  // ---- data

  /** The data set that owns o (o itself if it is one), or null. */
  static MdxDataSet enclosingDataSet(ClientServerObject o)
  {
    for (ClientServerObject c = o; c != null; c = c.getParent())
    {
      if (c instanceof MdxDataSet)
      {
        return (MdxDataSet) c;
      }
    }
    return null;
  }

  private static void refreshOwner(ClientServerObject o)
  {
    MdxDataSet ds = enclosingDataSet(o);
    if (ds != null)
    {
      refresh(ds);
    }
  }

  /** Recomputes the data of every data set of study's plots (after its designs changed). */
  static void refreshStudy(MdxDesignStudy study)
  {
    PlotManager plots = study.getRootObject().getPlotManager();
    if (plots == null)
    {
      return;
    }
    for (StarPlot p : plots.getObjects())
    {
      for (DataSet ds : p.getDataSetManager().getDataSets())
      {
        if (ds instanceof MdxDataSet && ((MdxDataSet) ds).getDesignStudy() == study)
        {
          refresh((MdxDataSet) ds);
        }
      }
    }
  }

  /** Refreshes ds whenever what it plots changes: its mode, study and design sets (its channels: below). */
  private static void watch(MdxDataSet ds)
  {
    PropertyChangeListener l = e -> Server.asServer(() -> refresh(ds));
    for (String tag : List.of(MultiAxisDataSet.PLOTTING_MODE_TAG, "designStudy"))
    {
      ds.addPropertyChangeListener(tag, l);
    }
    ds.getDesignSetGroup().addPropertyChangeListener(ManagerWithFilterModel.OBJECTS_TAG, l);
  }

  /** Refreshes the data set of channel ch whenever the channel's type or object changes. */
  private static void watch(MdxDataSetChannel ch)
  {
    PropertyChangeListener l = e -> Server.asServer(() -> refreshOwner((ClientServerObject) ch));
    ((ClientServerObject) ch).addPropertyChangeListener(ch.getDataTypeTag(), l);
    for (ClientServerObject ref : List.of(ch.getDataSetParameter().getStudyParameterRef(),
        ch.getDataSetResponse().getStudyResponseRef(), ch.getDataSetSurrogate().getSurrogateRef(),
        ch.getDataSetMonitor().getStudyMonitorRef()))
    {
      ref.addPropertyChangeListener(FilteredReference.REFERENCED_OBJECT_TAG, l);
    }
    ch.getDataSetSurrogate().addPropertyChangeListener(SURROGATE_TYPE_TAG, l);
  }

  /** The designs of the data set's design sets (all of the study's if none), in design order. */
  static List<MdxDesign> designs(MdxDataSet ds)
  {
    List<MdxDesign> list = new ArrayList<>();
    Collection<MdxDesignSet> sets = ds.getDesignSetGroup().getObjects();
    if (sets.isEmpty())
    {
      list.addAll(ds.getDesignStudy().getDesigns().getObjects());
    }
    for (MdxDesignSet set : sets)
    {
      for (MdxDesign d : set.getDesigns())
      {
        if (!list.contains(d))
        {
          list.add(d);
        }
      }
    }
    list.sort(Comparator.comparingInt(MdxDesign::getIndex));
    return list;
  }

  /** The channels the data set plots: its axis types in order, then bubble size and color. */
  static List<MdxDataSetChannel> channels(MdxDataSet ds)
  {
    List<MdxDataSetAxisType> axes = new ArrayList<>(ds.getAxisTypeManager().getObjects());
    axes.sort(Comparator.comparing(NamedObject::getPresentationName, new star.base.neo.NumericNameComparator()));
    List<MdxDataSetChannel> list = new ArrayList<>(axes);
    if (ds.getPlottingMode() == PlottingMode.BUBBLE)
    {
      MdxDataSetBubbleStyle bs = (MdxDataSetBubbleStyle) ds.getBubbleStyle();
      list.add(bs.getSizeChannel());
      list.add((MdxDataSetChannel) bs.getClientServerObject("ColorChannel"));
    }
    return list;
  }

  /** Refills the table of ds (one row per design, one column per channel, then the designs' ids). */
  static void refresh(MdxDataSet ds)
  {
    if (ds.getDesignStudy() == null)
    {
      return;
    }
    List<MdxDesign> designs = designs(ds);
    List<MdxDataSetChannel> channels = channels(ds);
    List<String> headers = new ArrayList<>();
    List<Units> units = new ArrayList<>();
    List<double[]> columns = new ArrayList<>();
    for (MdxDataSetChannel ch : channels)
    {
      ClientServerObject o = source(ch);
      headers.add(DataSet.combineHeaderAndUnits(header(ch), unitsOf(o)));
      units.add(unitsOf(o));
      double[] col = new double[designs.size()];
      for (int i = 0; i < col.length; i++)
      {
        col[i] = value(designs.get(i), ch);
      }
      columns.add(col);
    }
    addDesignColumn(headers, units, columns, designs);
    ds.setProperty(TABLE_KEY_TAG, DESIGN_DATA);
    ds.setProperty(CSO_COLUMN_TAG, columns.size() - 1);
    if (ds.getPlottingMode() == PlottingMode.PARETO)
    {
      pareto(ds.getParetoRanks(), designs, channels);
    }
    monitors(ds, designs, channels);
    sensitivityTables(ds, designs, channels);
    ds.set(DESIGN_DATA, table(headers, units, columns, designs));
  }

  /** A table as PlotObjectTableAccessor reads it; the last column holds the ids of the designs of the rows. */
  /**
   * A data set that plots monitors draws one curve for each design: its monitor drawable data, one for each
   * completed design. Each one's table holds the design's recorded monitor values, a row for each iteration.
   */
  private static void monitors(MdxDataSet ds, List<MdxDesign> designs, List<MdxDataSetChannel> channels)
  {
    boolean plotsMonitors = false;
    for (MdxDataSetChannel ch : channels)
    {
      plotsMonitors |= ch.getDataType() == MdxDataType.MONITOR;
    }
    MdxMonitorDrawableDataManager m = ds.getMonitorDrawableDataManager();
    m.setProperty("Active", plotsMonitors);
    Server s = ds.getInProcessServer();
    List<MdxDesign> have = new ArrayList<>();
    for (MdxChildDrawableData d : new ArrayList<>(m.getObjects()))
    {
      MdxDesign design = ((MdxMonitorDrawableData) d).getDesign();
      if (!plotsMonitors || design == null || !designs.contains(design)
          || design.getDesignState() != MdxDesignStateEnum.Completed)
      {
        s.delete(d);
      }
      else
      {
        have.add(design);
      }
    }
    for (MdxDesign design : plotsMonitors ? designs : List.<MdxDesign>of())
    {
      if (!have.contains(design) && design.getDesignState() == MdxDesignStateEnum.Completed)
      {
        s.create(MdxMonitorDrawableData.class, m, null).setProperty("Design", design);
      }
    }
    for (MdxChildDrawableData d : m.getObjects())
    {
      MdxDesign design = ((MdxMonitorDrawableData) d).getDesign();
      List<double[]> columns = new ArrayList<>();
      int rows = Integer.MAX_VALUE;
      for (MdxDataSetChannel ch : channels)
      {
        double[] col = ch.getDataType() == MdxDataType.MONITOR ? StudyExecution.monitorValues(design, source(ch))
            : null;
        columns.add(col);
        if (ch.getDataType() == MdxDataType.MONITOR) // a design that recorded no values of it has no rows
        {
          rows = Math.min(rows, col == null ? 0 : col.length);
        }
      }
      for (int c = 0; c < columns.size(); c++)
      {
        double[] col = new double[rows];
        for (int i = 0; i < rows; i++)
        {
          col[i] = columns.get(c) != null ? columns.get(c)[i]
              : channels.get(c).getDataType() == MdxDataType.HISTORY ? i + 1 : value(design, channels.get(c));
        }
        columns.set(c, col);
      }
      childTable(d, "ChildData", channels, columns, Collections.nCopies(rows, design));
    }
    m.fireChildrenChanged();
  }

  /**
   * The tables of the sensitivity curves of ds, one for each parameter: for each completed design, the sensitivity
   * of the plotted response to the parameter (the derivative of its adjoint report) and the response's value.
   */
  private static void sensitivityTables(MdxDataSet ds, List<MdxDesign> designs, List<MdxDataSetChannel> channels)
  {
    List<MdxDesign> completed = new ArrayList<>(designs);
    completed.removeIf(d -> d.getDesignState() != MdxDesignStateEnum.Completed);
    ClientServerObject response = channels.size() > 1 ? source(channels.get(1)) : null;
    for (MdxChildDrawableData d : ds.getSensitivityDrawableDataManager().getObjects())
    {
      MdxStudyParameterBase p = ((MdxSensitivityDrawableData) d).getParameter();
      double[] sensitivity = new double[completed.size()];
      double[] values = new double[completed.size()];
      for (int i = 0; i < completed.size(); i++)
      {
        sensitivity[i] = sensitivity(completed.get(i), response, p);
        values[i] = response == null ? Double.NaN : response(completed.get(i), response);
      }
      childTable(d, "ChildData", channels, List.of(sensitivity, values), completed);
    }
  }

  /** The derivative of response (of an adjoint report) by parameter p at design d's values; NaN if none. */
  private static double sensitivity(MdxDesign d, ClientServerObject response, MdxStudyParameterBase p)
  {
    if (!(response instanceof MdxStudyResponse) || !(p instanceof MdxStudyParameter)
        || ((MdxStudyResponse) response).getReferenceReport() == null || !p.getReferenceParameterHasSensitivity())
    {
      return Double.NaN;
    }
    MdxReport report = ((MdxStudyResponse) response).getReferenceReport();
    Map<MdxStudyParameter, Double> values = new LinkedHashMap<>();
    for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
    {
      if (dp instanceof MdxDesignParameter && dp.hasStudyParameter() instanceof MdxStudyParameter)
      {
        values.put((MdxStudyParameter) dp.hasStudyParameter(), ((MdxDesignParameter) dp).getQuantity().getRawValue());
      }
    }
    MdxParameter ref = ((MdxStudyParameter) p).getReferenceParameter();
    if (!report.getBoolean(ReferenceSimulations.ADJOINT_TAG) || ref.getReferenceSimulation() != report
        .getReferenceSimulation())
    {
      return Double.NaN;
    }
    return ReferenceSimulations.sensitivity(report,
        StudyExecution.simulationValues(report.getReferenceSimulation(), values), ref.getPresentationName());
  }

  /** Adds the last column of a data set's table: the ids of the rows' designs. */
  private static void addDesignColumn(List<String> headers, List<Units> units, List<double[]> columns,
      List<MdxDesign> rows)
  {
    double[] ids = new double[rows.size()];
    for (int i = 0; i < ids.length; i++)
    {
      ids[i] = rows.get(i).getObjectId();
    }
    headers.add("Design");
    units.add(null);
    columns.add(ids);
  }

  /** Sets the table (under key) of d, a child of a data set: columns in the order of channels, the rows' designs
   *  last. */
  private static void childTable(ClientServerObject d, String key, List<MdxDataSetChannel> channels,
      List<double[]> columns, List<MdxDesign> rows)
  {
    List<String> headers = new ArrayList<>();
    List<Units> units = new ArrayList<>();
    for (MdxDataSetChannel ch : channels)
    {
      headers.add(header(ch));
      units.add(unitsOf(source(ch)));
    }
    List<double[]> all = new ArrayList<>(columns);
    addDesignColumn(headers, units, all, rows);
    d.setProperty(key, table(headers, units, all, rows));
    d.setProperty(TABLE_KEY_TAG, key);
    d.setProperty(CSO_COLUMN_TAG, all.size() - 1);
  }

  private static NeoProperty table(List<String> headers, List<Units> units, List<double[]> columns,
      List<MdxDesign> designs)
  {
    NeoProperty t = new NeoProperty();
    t.put(PlotObjectTableAccessor.OBJECTS_TAG, new ArrayList<>(designs)); // ids change when a project is reopened
    t.put("Headers", headers);
    t.put("Units", units);
    t.put("Columns", columns);
    return t;
  }

  /** The name of what ch plots: its object's, else its data type's; a surrogate's residuals say so. */
  private static String header(MdxDataSetChannel ch)
  {
    ClientServerObject o = source(ch);
    String name = o instanceof NamedObject ? ((NamedObject) o).getPresentationName()
        : ch.getDataType() == null ? "" : ch.getDataType().getPresentationName();
    return ch.getDataType() == MdxDataType.SURROGATE
        && ch.getDataSetSurrogate().getDataSetSurrogateType() == MdxSurrogateDataType.RESIDUALS
        ? name + " " + MdxSurrogateDataType.RESIDUALS.getPresentationName() : name;
  }

  /** The study object a channel plots, or null for the design data (number, status, ...). */
  private static ClientServerObject source(MdxDataSetChannel ch)
  {
    if (ch.getDataType() == null)
    {
      return null;
    }
    switch (ch.getDataType())
    {
      case PARAMETER:
        return ch.getDataSetParameter().getStudyParameterRef().getReferencedObject();
      case RESPONSE:
        return ch.getDataSetResponse().getStudyResponseRef().getReferencedObject();
      case SURROGATE:
        return ch.getDataSetSurrogate().getSurrogateRef().getReferencedObject();
      case MONITOR:
        return ch.getDataSetMonitor().getStudyMonitorRef().getReferencedObject();
      default:
        return null;
    }
  }

  private static Units unitsOf(ClientServerObject o)
  {
    if (o instanceof MdxStudyMonitor)
    {
      return ((MdxStudyMonitor) o).getUnits();
    }
    if (o instanceof MdxStudyParameter)
    {
      return ((MdxStudyParameter) o).getReferenceQuantity().getUnits();
    }
    if (o instanceof MdxStudyResponse && ((MdxStudyResponse) o).getReferenceReport() != null)
    {
      return ((MdxStudyResponse) o).getReferenceReport().getUnits();
    }
    return null;
  }

  /** The value that channel ch gives design d (NaN if it has none). */
  static double value(MdxDesign d, MdxDataSetChannel ch)
  {
    if (ch.getDataType() == null)
    {
      return Double.NaN;
    }
    ClientServerObject o = source(ch);
    switch (ch.getDataType())
    {
      case PARAMETER:
        for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
        {
          if (dp.hasStudyParameter() == o && dp instanceof MdxDesignParameter)
          {
            return ((MdxDesignParameter) dp).getQuantity().getRawValue();
          }
        }
        return Double.NaN;
      case RESPONSE:
        return response(d, o);
      case SURROGATE:
        return ch.getDataSetSurrogate().getDataSetSurrogateType() == MdxSurrogateDataType.RESIDUALS && o != null
            ? response(d, ((MdxSurrogate) o).getStudyResponse()) - predicted(d, (MdxSurrogate) o)
            : predicted(d, (MdxSurrogate) o);
      case MONITOR:
        double[] history = StudyExecution.monitorValues(d, o);
        return history == null || history.length == 0 ? Double.NaN : history[history.length - 1];
      case HISTORY:
        return d.getIndex();
      case DESIGNSTATUS:
        return d.getDesignState() == null ? Double.NaN : d.getDesignState().getValue();
      case DESIGNPERFORMANCE:
        return d.getDouble(MdxDesign.PERFORMANCE_VALUE_TAG);
      default:
        return Double.NaN; // sensitivities: one curve for each parameter, see sensitivityTables
    }
  }

  private static double response(MdxDesign d, ClientServerObject r)
  {
    for (MdxDesignReport dr : d.getDesignReports().getObjects())
    {
      if (dr.hasStudyResponse() == r)
      {
        return dr.getQuantity().getRawValue();
      }
    }
    return Double.NaN;
  }

  /** The value the surrogate predicts for d, if the surrogate was computed with d. */
  private static double predicted(MdxDesign d, MdxSurrogate s)
  {
    if (s == null || !CommandTable.has("MdxSurrogate.GetPredictedValues")
        || !CommandTable.has("MdxSurrogate.GetDesignsUsedForCompute"))
    {
      return Double.NaN;
    }
    List<MdxDesign> used = new ArrayList<>(s.getDesignsUsedForCompute());
    DoubleVector v = s.getPredictedValues();
    int i = used.indexOf(d);
    return i >= 0 && v != null && i < v.size() ? v.get(i) : Double.NaN;
  }

  private static boolean plotsSensitivities(MdxDataSet ds)
  {
    for (MdxDataSetChannel ch : channels(ds))
    {
      if (ch.getDataType() == MdxDataType.SENSITIVITY)
      {
        return true;
      }
    }
    return ds.getSensitivityDrawableDataManager().getActive();
  }

  /** Makes first (0), last (1), next (2) or previous (3) design of ds the study's current design. */
  private static NeoProperty highlight(MdxDataSet ds, int how)
  {
    List<MdxDesign> designs = designs(ds);
    if (designs.isEmpty())
    {
      return null;
    }
    MdxDesignManager m = ds.getDesignStudy().getDesigns();
    int i = designs.indexOf(m.getCurrentDesign());
    int to;
    switch (how)
    {
      case 0:
        to = 0;
        break;
      case 1:
        to = designs.size() - 1;
        break;
      case 2:
        to = i < 0 ? 0 : Math.min(i + 1, designs.size() - 1);
        break;
      default:
        to = i < 0 ? designs.size() - 1 : Math.max(i - 1, 0);
    }
    m.set("CurrentDesign", designs.get(to));
    return null;
  }

  // ---- Pareto ranks

  private static MdxDataSetParetoRankManager rankManager(ClientServerObject t, NeoProperty a)
  {
    MdxDataSetParetoRankManager m = a.getObject("MdxDataSetParetoRankManager", t.getObjectRegistry());
    return m == null ? (MdxDataSetParetoRankManager) t : m;
  }

  static MdxParetoCycleManager cycleManager(MdxDataSetParetoRankManager m)
  {
    return (MdxParetoCycleManager) m.getClientServerObject(CYCLES);
  }

  /** Selects the first (0), last (1), next (2) or previous (3) cycle of the ranks, and recomputes them. */
  private static NeoProperty cycle(MdxDataSetParetoRankManager m, int how)
  {
    MdxDataSet ds = m.getDataSet();
    refresh(ds);
    List<MdxParetoCycle> cycles = numbered(cycleManager(m));
    if (cycles.isEmpty())
    {
      return null;
    }
    int i = cycles.indexOf(selectedCycle(m));
    if (i < 0)
    {
      i = cycles.size() - 1; // the last cycle
    }
    int to = how == 0 ? 0 : how == 1 ? cycles.size() - 1 : how == 2 ? Math.min(i + 1, cycles.size() - 1)
        : Math.max(i - 1, 0);
    m.getCycleGroup().setObjects(List.of(cycles.get(to)));
    refresh(ds);
    return null;
  }

  /** The cycles of cm in order, without its last cycle (which stands for all the designs). */
  private static List<MdxParetoCycle> numbered(MdxParetoCycleManager cm)
  {
    List<MdxParetoCycle> list = new ArrayList<>();
    for (MdxParetoCycle c : cm.getObjects())
    {
      if (!(c instanceof MdxParetoLastCycle))
      {
        list.add(c);
      }
    }
    return list;
  }

  private static MdxParetoCycle selectedCycle(MdxDataSetParetoRankManager m)
  {
    Collection<MdxParetoCycle> selected = m.getCycleGroup().getObjects();
    return selected.isEmpty() ? cycleManager(m).getDefaultLastCycle() : selected.iterator().next();
  }

  /**
   * The cycles (each ArchiveSize designs more, in design order) and the ranks of the designs of the selected
   * cycle: rank 1 is the non-dominated designs of the first two channels (objectives as the study defines them).
   */
  private static void pareto(MdxDataSetParetoRankManager m, List<MdxDesign> all, List<MdxDataSetChannel> channels)
  {
    Server s = m.getInProcessServer();
    List<MdxDesign> designs = new ArrayList<>();
    for (MdxDesign d : all)
    {
      if (d.getDesignState() == MdxDesignStateEnum.Completed)
      {
        designs.add(d);
      }
    }
    MdxDesignStudy study = m.getDataSet().getDesignStudy();
    int archive = study.getOptimizationType().getParetoFrontOptimizationValue() == null ? 0
        : study.getOptimizationType().getParetoFrontOptimizationValue().getArchiveSize();
    archive = archive > 0 ? archive : 12;
    MdxParetoCycleManager cm = cycleManager(m);
    List<MdxParetoCycle> cycles = numbered(cm);
    int count = (designs.size() + archive - 1) / archive;
    while (cycles.size() > count)
    {
      s.delete(cycles.remove(cycles.size() - 1));
    }
    while (cycles.size() < count)
    {
      cycles.add(s.create(MdxParetoCycle.class, cm, "Cycle " + (cycles.size() + 1)));
    }
    List<MdxParetoCycle> withLast = new ArrayList<>(cycles);
    withLast.add(cm.getDefaultLastCycle());
    for (int c = 0; c < withLast.size(); c++)
    {
      List<MdxDesign> in = new ArrayList<>(designs.subList(0, c < count ? Math.min((c + 1) * archive,
          designs.size()) : designs.size()));
      withLast.get(c).setProperty("Designs", new Vector<>(in));
      withLast.get(c).setProperty("Ranks", ranks(in, channels, study));
    }
    MdxParetoCycle selected = selectedCycle(m);
    List<MdxDesign> in = selected.getDesigns();
    IntVector ranks = selected.getRanks();
    int rankCount = 0;
    for (int r : ranks)
    {
      rankCount = Math.max(rankCount, r);
    }
    m.setProperty("RankCount", rankCount);
    List<MdxDataSetParetoRank> objects = new ArrayList<>(m.getObjects());
    while (objects.size() > rankCount)
    {
      s.delete(objects.remove(objects.size() - 1));
    }
    while (objects.size() < rankCount)
    {
      MdxDataSetParetoRank r = s.create(MdxDataSetParetoRank.class, m, null);
      r.setProperty("RankNumber", objects.size() + 1);
      r.setProperty("Active", true);
      r.setProperty("Visible", true);
      objects.add(r);
    }
    for (MdxDataSetParetoRank r : objects)
    {
      List<double[]> columns = new ArrayList<>();
      List<MdxDesign> ofRank = new ArrayList<>();
      for (int i = 0; i < in.size(); i++)
      {
        if (ranks.get(i) == r.getRankNumber())
        {
          ofRank.add(in.get(i));
        }
      }
      for (MdxDataSetChannel ch : channels.subList(0, Math.min(2, channels.size())))
      {
        double[] col = new double[ofRank.size()];
        for (int i = 0; i < col.length; i++)
        {
          col[i] = value(ofRank.get(i), ch);
        }
        columns.add(col);
      }
      childTable(r, "RankData", channels.subList(0, columns.size()), columns, ofRank);
    }
    m.fireChildrenChanged();
  }

  /** Pareto rank (1 = non-dominated) of each design: by the first two channels, each minimized or maximized. */
  static IntVector ranks(List<MdxDesign> designs, List<MdxDataSetChannel> channels, MdxDesignStudy study)
  {
    int k = Math.min(2, channels.size());
    double[][] f = new double[designs.size()][k];
    for (int j = 0; j < k; j++)
    {
      ClientServerObject o = source(channels.get(j));
      double sign = o instanceof MdxStudyResponse && ((MdxStudyResponse) o).getIsObjective()
          && ((MdxStudyResponse) o).getStudyObjective().getGoalType() == MdxStudyObjective.GoalType.MAXIMUM ? -1 : 1;
      for (int i = 0; i < designs.size(); i++)
      {
        f[i][j] = sign * value(designs.get(i), channels.get(j));
      }
    }
    int[] rank = new int[designs.size()];
    int assigned = 0;
    for (int r = 1; assigned < designs.size(); r++)
    {
      List<Integer> front = new ArrayList<>();
      for (int i = 0; i < designs.size(); i++)
      {
        if (rank[i] != 0)
        {
          continue;
        }
        boolean dominated = false;
        for (int j = 0; j < designs.size() && !dominated; j++)
        {
          dominated = j != i && (rank[j] == 0) && dominates(f[j], f[i]);
        }
        if (!dominated)
        {
          front.add(i);
        }
      }
      for (int i : front)
      {
        rank[i] = r;
      }
      assigned += front.size();
    }
    IntVector v = new IntVector();
    for (int r : rank)
    {
      v.add(r);
    }
    return v;
  }

  private static boolean dominates(double[] a, double[] b)
  {
    boolean better = false;
    for (int j = 0; j < a.length; j++)
    {
      if (a[j] > b[j])
      {
        return false;
      }
      better |= a[j] < b[j];
    }
    return better;
  }
}
