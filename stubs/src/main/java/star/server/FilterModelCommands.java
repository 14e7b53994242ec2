// Stand-in server: handler for "QueryFilterModel", the objects a filter model lets a selector (or a group) list.
package star.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.FilterModel;
import star.common.ManagerWithFilterModel;
import star.common.RootObject;
import star.common.Table;
import star.mdx.*;

public final class FilterModelCommands
{
  /** The filter model of each kind of group: a group's selector queries with the group as context. */
  private static final Map<Class<?>, FilterModel> GROUPS = new LinkedHashMap<>();

  static
  {
    GROUPS.put(MdxReferenceSimulationGroup.class, FilterModel.MdxReferenceSimulationsFilterModel);
    GROUPS.put(MdxReferenceParameterGroup.class, FilterModel.MdxReferenceParametersFilterModel);
    GROUPS.put(MdxReferenceReportGroup.class, FilterModel.MdxReferenceReportsFilterModel);
    GROUPS.put(MdxReferencePlotGroup.class, FilterModel.MdxReferencePlotsFilterModel);
    GROUPS.put(MdxReferenceSceneGroup.class, FilterModel.MdxReferenceScenesFilterModel);
    GROUPS.put(MdxReferenceMonitorGroup.class, FilterModel.MdxReferenceMonitorsFilterModel);
    GROUPS.put(MdxDesignSetGroup.class, FilterModel.MdxDesignSetsFilterModel);
    GROUPS.put(MdxDesignGroup.class, FilterModel.MdxDesignFilterModel);
    GROUPS.put(MdxDesignStudyGroup.class, FilterModel.MdxDesignStudyFilterModel);
    GROUPS.put(MdxStudyParameterBaseGroup.class, FilterModel.MdxStudyParameterFilterModel);
    GROUPS.put(MdxSurrogateBaseGroup.class, FilterModel.MdxSurrogateFilterModel);
    // the single-object references of data set channels, queried with the reference as context
    GROUPS.put(FilteredParameterReference.class, FilterModel.MdxStudyParameterFilterModel);
    GROUPS.put(FilteredResponseReference.class, FilterModel.MdxStudyResponseFilterModel);
    GROUPS.put(MdxFilteredSurrogateReference.class, FilterModel.MdxSurrogateFilterModel);
    GROUPS.put(FilteredMonitorReference.class, FilterModel.MdxStudyMonitorFilterModel);
  }

  private FilterModelCommands()
  {
  }

  public static void install()
  {
    CommandTable.register("QueryFilterModel", (t, a) ->
    {
      NeoProperty answer = new NeoProperty();
      answer.put("Objects", query(t instanceof RootObject ? (RootObject) t : t.getRootObject(), a));
      return answer;
    });
  }

  /** The context: the objects given, those given by key, and the "Providers" of the context map. */
  private static List<ClientServerObject> context(ObjectRegistry reg, NeoProperty a)
  {
    List<ClientServerObject> list = new ArrayList<>();
    for (String tag : new String[] {"Context", "ContextKeys", "Providers"})
    {
      Object v = a.get(tag);
      for (Object o : v instanceof Collection ? (Collection<?>) v
          : v instanceof Object[] ? Arrays.asList((Object[]) v) : v == null ? List.of() : List.of(v))
      {
        ClientServerObject c = resolve(reg, o);
        if (c != null && !list.contains(c))
        {
          list.add(c);
        }
      }
    }
    return list;
  }

  private static ClientServerObject resolve(ObjectRegistry reg, Object o)
  {
    if (o instanceof ClientServerObject)
    {
      return (ClientServerObject) o;
    }
    if (o instanceof ClientServerObjectKey)
    {
      return ((ClientServerObjectKey) o).getObject();
    }
    if (o instanceof Number)
    {
      return reg.getObjectById(((Number) o).longValue());
    }
    if (o instanceof String && ((String) o).matches("\\d+"))
    {
      return reg.getObjectById(Long.parseLong((String) o));
    }
    return null;
  }

  /** The study an object belongs to or shows: up its parents, or the study of a data set or design view. */
  private static MdxDesignStudy studyOf(ClientServerObject o)
  {
    for (ClientServerObject c = o; c != null; c = c.getParent())
    {
      if (c instanceof MdxDesignStudy)
      {
        return (MdxDesignStudy) c;
      }
      if (c instanceof MdxDataSet)
      {
        return ((MdxDataSet) c).getDesignStudy();
      }
      if (c instanceof MdxDesignView)
      {
        return ((MdxDesignView) c).getDesignStudy();
      }
    }
    return null;
  }

  static List<Object> query(RootObject root, NeoProperty a)
  {
    MdxProject project = (MdxProject) root;
    List<ClientServerObject> context = context(root.getObjectRegistry(), a);
    ManagerWithFilterModel<?> group = null;
    MdxDesignStudy study = null;
    for (ClientServerObject c : context)
    {
      group = group == null && c instanceof ManagerWithFilterModel ? (ManagerWithFilterModel<?>) c : group;
      study = study == null ? studyOf(c) : study;
    }
    FilterModel model;
    if (a.containsKey("FilterModel") && !a.getString("FilterModel").isEmpty())
    {
      model = FilterModel.valueOf(a.getString("FilterModel"));
    }
    else if (group != null)
    {
      model = GROUPS.get(group.getClass());
      if (model == null)
      {
        List<ClientServerObject> own = candidates(study, group.getManagedType());
        for (ClientServerObject c = group.getParent(); own.isEmpty() && c != null; c = c.getParent())
        {
          own = candidates(c, group.getManagedType());
        }
        return new ArrayList<>(own);
      }
    }
    else if (context.stream().anyMatch(c -> GROUPS.containsKey(c.getClass())))
    {
      model = GROUPS.get(context.stream().filter(c -> GROUPS.containsKey(c.getClass())).findFirst().get().getClass());
    }
    else
    {
      throw new NeoException("QueryFilterModel: no filter model and no group in the context");
    }
    boolean sensitivityOnly = a.containsKey("SensitivityOnly") && a.getBoolean("SensitivityOnly");
    boolean excludeLinked = a.containsKey("ExcludeLinked") && a.getBoolean("ExcludeLinked");
    List<Object> found = new ArrayList<>();
    switch (model)
    {
      case MdxReferenceSimulationsFilterModel:
        found.addAll(project.getReferenceSimulationManager().getObjects());
        break;
      case MdxReferenceParametersFilterModel:
      case MdxReferenceScalarParametersFilterModel:
      case MdxReferenceVectorParametersFilterModel:
      case MdxReferenceFilePathParametersFilterModel:
        for (MdxParameter p : referenceParameters(project, study))
        {
          boolean scalar = p instanceof MdxScalarParameter && !(p instanceof MdxVectorComponentParameter);
          boolean component = p instanceof MdxVectorComponentParameter;
          boolean filePath = p instanceof MdxReferenceFilePathParameter;
          if (model == FilterModel.MdxReferenceParametersFilterModel
              || model == FilterModel.MdxReferenceScalarParametersFilterModel && scalar
              || model == FilterModel.MdxReferenceVectorParametersFilterModel && component
              || model == FilterModel.MdxReferenceFilePathParametersFilterModel && filePath)
          {
            found.add(p);
          }
        }
        if (excludeLinked && study != null)
        {
          found.removeAll(study.getStudyParameters().getReferenceParameterGroup().getObjects());
        }
        break;
      case MdxReferenceReportsFilterModel:
        found.addAll(referenceObjects(project, study, MdxReferenceReportManager.class));
        if (excludeLinked && study != null)
        {
          found.removeAll(study.getStudyResponses().getReferenceReportGroup().getObjects());
        }
        break;
      case MdxReferencePlotsFilterModel:
        found.addAll(referenceObjects(project, study, MdxReferencePlotManager.class));
        if (excludeLinked && study != null)
        {
          found.removeAll(study.getStudyPlots().getReferencePlotGroup().getObjects());
        }
        break;
      case MdxReferenceScenesFilterModel:
        found.addAll(referenceObjects(project, study, MdxReferenceSceneManager.class));
        if (excludeLinked && study != null)
        {
          found.removeAll(study.getStudyScenes().getReferenceSceneGroup().getObjects());
        }
        break;
      case MdxReferenceMonitorsFilterModel:
        found.addAll(referenceObjects(project, study, MdxReferenceMonitorManager.class));
        if (excludeLinked && study != null)
        {
          found.removeAll(study.getStudyMonitors().getReferenceMonitorGroup().getObjects());
        }
        break;
      case MdxStudyParameterFilterModel:
        if (study != null)
        {
          boolean noFilePaths = a.containsKey("ExcludeFilePathParams") && a.getBoolean("ExcludeFilePathParams");
          for (MdxStudyParameterBase p : study.getStudyParameters().getObjects())
          {
            if (!(noFilePaths && p instanceof MdxStudyFilePathParameter)
                && !(sensitivityOnly && !p.getReferenceParameterHasSensitivity()))
            {
              found.add(p);
            }
          }
        }
        break;
      case MdxStudyResponseFilterModel:
        if (study != null)
        {
          for (MdxStudyResponse r : study.getStudyResponses().getObjects())
          {
            if (!sensitivityOnly || r.canHaveSensitivityPlot())
            {
              found.add(r);
            }
          }
        }
        break;
      case MdxStudyMonitorFilterModel:
        if (study != null)
        {
          found.addAll(study.getStudyMonitors().getObjects());
        }
        break;
      case MdxDesignSetsFilterModel:
      case MdxExcludeErrorDesignSetFilterModel:
        if (study != null)
        {
          for (MdxDesignSet s : study.getDesignSets().getObjects())
          {
            if (model == FilterModel.MdxDesignSetsFilterModel || !(s instanceof MdxErrorDesignSet))
            {
              found.add(s);
            }
          }
        }
        break;
      case MdxDesignFilterModel:
        MdxDesignView view = null;
        for (ClientServerObject c : context)
        {
          view = view == null && c instanceof MdxDesignView ? (MdxDesignView) c : view;
        }
        if (view != null && view.getDesignSet() != null)
        {
          found.addAll(view.getDesignSet().getDesigns());
        }
        else if (view == null && study != null)
        {
          found.addAll(study.getDesigns().getObjects());
        }
        break;
      case MdxDesignStudyFilterModel:
      case MdxStudyWithResponsesFilterModel:
      case MdxStudyWithSensitivitiesFilterModel:
      case MdxStudyWithSnapshotsFilterModel:
      case MdxParetoStudyFilterModel:
      case MdxSmartSweepStudyFilterModel:
      case MdxSimEvalWithSurrStudyFilterModel:
        for (MdxDesignStudy s : project.getDesignStudyManager().getObjects())
        {
          if (studyFits(model, s, context))
          {
            found.add(s);
          }
        }
        break;
      case MdxSurrogateFilterModel:
        MdxStudyResponse response = null;
        for (ClientServerObject c : context)
        {
          response = response == null && c instanceof MdxStudyResponse ? (MdxStudyResponse) c : response;
        }
        if (response != null)
        {
          found.addAll(surrogatesFor(project, response));
        }
        else if (study != null)
        {
          found.addAll(study.getSurrogates().getObjects());
        }
        break;
      case MdxResourceFilterModel:
        found.addAll(project.getManagerManager().get(MdxResourceManager.class).getObjects());
        break;
      case MdxJobManagerResourceFilterModel:
        project.getManagerManager().get(MdxResourceManager.class).getObjects().stream()
            .filter(MdxJobManagerResource.class::isInstance).forEach(found::add);
        break;
      case MdxSceneExportFormatFilterModel:
        found.addAll(Arrays.asList(MdxVisFormatEnum.values()));
        break;
      case MdxFilePathDiscreteListFilterModel:
        for (ClientServerObject c : context)
        {
          if (c instanceof MdxFilePathDiscreteList)
          {
            found.addAll(c.executeAndWait("MdxFilePathDiscreteList.GetFilePaths")
                .getObjectVector("FilePaths", root.getObjectRegistry()));
          }
        }
        break;
      case MdxUnreachableArtifactsFilterModel:
        List<String> artifacts = project.getUnreachableArtifacts();
        if (artifacts != null)
        {
          found.addAll(artifacts);
        }
        break;
      case MultiAxisVariablesFilterModel:
        if (study != null)
        {
          found.addAll(study.getStudyParameters().getObjects());
          found.addAll(study.getStudyResponses().getObjects());
        }
        break;
      case AugmentedTableFilterModel:
        found.addAll(candidates(root, Table.class));
        break;
      case ColumnDescriptorFilterModel:
        for (ClientServerObject c : context)
        {
          if (c instanceof Table)
          {
            found.addAll(c.getOwnedObjects());
          }
        }
        break;
      default:
        throw new NeoException("QueryFilterModel: unknown filter model " + model);
    }
    return found;
  }

  /** The reference simulations of the study, or of the project if there is no study or it has none yet. */
  private static Collection<MdxReferenceSimulation> simulations(MdxProject project, MdxDesignStudy study)
  {
    Collection<MdxReferenceSimulation> own = study == null ? List.of()
        : study.getReferenceSimulationGroup().getObjects();
    return !own.isEmpty() ? own : project.getReferenceSimulationManager().getObjects();
  }

  /** The parameters of the simulations: scalars and file paths, and the components of vector parameters. */
  private static List<MdxParameter> referenceParameters(MdxProject project, MdxDesignStudy study)
  {
    List<MdxParameter> list = new ArrayList<>();
    for (MdxReferenceParameterManager m : managers(project, study, MdxReferenceParameterManager.class))
    {
      for (MdxReferenceParameterFolder f : m.getObjects())
      {
        for (MdxParameter p : f.getObjects())
        {
          if (p instanceof MdxVectorParameter)
          {
            list.addAll(((MdxVectorParameter) p).getChildManager().getObjects());
          }
          else
          {
            list.add(p);
          }
        }
      }
    }
    return list;
  }

  /** The objects of the managers of type in the simulations. */
  private static List<ClientServerObject> referenceObjects(MdxProject project, MdxDesignStudy study,
      Class<? extends ClientServerObjectManager<?>> type)
  {
    List<ClientServerObject> list = new ArrayList<>();
    managers(project, study, type).forEach(m -> list.addAll(m.getObjects()));
    return list;
  }

  /** The managers of type that the simulations own. */
  private static <M> List<M> managers(MdxProject project, MdxDesignStudy study, Class<M> type)
  {
    List<M> list = new ArrayList<>();
    for (MdxReferenceSimulation sim : simulations(project, study))
    {
      for (ClientServerObject m : sim.getOwnedObjects())
      {
        if (type.isInstance(m))
        {
          list.add(type.cast(m));
        }
      }
    }
    return list;
  }

  private static boolean studyFits(FilterModel model, MdxDesignStudy s, List<ClientServerObject> context)
  {
    boolean scenes = !s.getStudyScenes().getObjects().isEmpty();
    boolean plots = !s.getStudyPlots().getObjects().isEmpty();
    MdxDesignStudyType type = s.getStudyType();
    switch (model)
    {
      case MdxStudyWithResponsesFilterModel:
        return !s.getStudyResponses().getObjects().isEmpty();
      case MdxStudyWithSensitivitiesFilterModel:
        return type != null && type.canHaveSensitivities(s)
            && s.getStudyResponses().getObjects().stream().anyMatch(MdxStudyResponse::canHaveSensitivityPlot);
      case MdxStudyWithSnapshotsFilterModel:
        // a scene snapshot shows a study scene, a plot snapshot a study plot
        boolean sceneView = context.stream().anyMatch(MdxDesignSceneView.class::isInstance);
        boolean plotView = context.stream().anyMatch(MdxDesignPlotView.class::isInstance);
        return s.canHaveSnapshots() && (sceneView ? scenes : plotView ? plots : scenes || plots);
      case MdxParetoStudyFilterModel:
        return type != null && type.isParetoType(s);
      case MdxSmartSweepStudyFilterModel:
        return type instanceof MdxSmartSweepStudyType;
      case MdxSimEvalWithSurrStudyFilterModel:
        return s.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION
            && !s.getSurrogates().getObjects().isEmpty();
      default:
        return true;
    }
  }

  /** Surrogates of the project for response: same response name, fitted to parameters its study has. */
  private static List<MdxSurrogate> surrogatesFor(MdxProject project, MdxStudyResponse response)
  {
    List<String> names = new ArrayList<>();
    MdxDesignStudy own = studyOf(response);
    if (own != null)
    {
      own.getStudyParameters().getObjects().forEach(p -> names.add(p.getPresentationName()));
    }
    List<MdxSurrogate> list = new ArrayList<>();
    for (MdxDesignStudy s : project.getDesignStudyManager().getObjects())
    {
      for (MdxSurrogate g : s.getSurrogates().getObjects())
      {
        MdxStudyResponse r = g.getStudyResponse();
        boolean sameResponse = r != null && r.getPresentationName().equals(response.getPresentationName());
        boolean parameters = s.getStudyParameters().getObjects().stream()
            .filter(p -> !(p instanceof MdxStudyFilePathParameter))
            .allMatch(p -> names.contains(p.getPresentationName()));
        if (sameResponse && parameters)
        {
          list.add(g);
        }
      }
    }
    return list;
  }

  /** The objects of type under o, at any depth. */
  private static List<ClientServerObject> candidates(ClientServerObject o, Class<?> type)
  {
    List<ClientServerObject> list = new ArrayList<>();
    if (o != null)
    {
      for (ClientServerObject c : o.getOwnedObjects())
      {
        if (type.isInstance(c))
        {
          list.add(c);
        }
        list.addAll(candidates(c, type));
      }
    }
    return list;
  }
}
