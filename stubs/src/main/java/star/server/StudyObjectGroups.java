// Stand-in server: keeps a study's parameters, responses, scenes and plots in step with its groups of chosen reference objects.
package star.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import star.base.neo.ClientServerObject;
import star.common.ManagerWithFilterModel;
import star.mdx.*;

public final class StudyObjectGroups
{
  /** The groups being brought in step: what the study objects' own commands change in them is not a choice. */
  private static final Set<ClientServerObject> SYNCING = ConcurrentHashMap.newKeySet();

  private StudyObjectGroups()
  {
  }

  public static void install()
  {
    Server.addAttacher(MdxStudyParameterManager.class, (s, o) ->
    {
      MdxStudyParameterManager m = (MdxStudyParameterManager) o;
      watch(m.getReferenceParameterGroup(), m::getObjects, MdxStudyParameterBase::getReferenceParameter,
          ref -> create(m, ref), m::removeStudyParameters);
    });
    Server.addAttacher(MdxStudyResponseManager.class, (s, o) ->
    {
      MdxStudyResponseManager m = (MdxStudyResponseManager) o;
      watch(m.getReferenceReportGroup(), m::getObjects, MdxStudyResponse::getReferenceReport,
          ref -> m.createStudyResponse(ref, null), m::removeStudyResponses);
    });
    Server.addAttacher(MdxStudySceneManager.class, (s, o) ->
    {
      MdxStudySceneManager m = (MdxStudySceneManager) o;
      watch(m.getReferenceSceneGroup(), m::getStudyScenes, MdxStudyScene::getReferenceScene, m::createStudyScene,
          m::removeStudyScenes);
    });
    Server.addAttacher(MdxStudyPlotManager.class, (s, o) ->
    {
      MdxStudyPlotManager m = (MdxStudyPlotManager) o;
      watch(m.getReferencePlotGroup(), m::getStudyPlots, MdxStudyPlot::getReferencePlot, m::createStudyPlot,
          m::removeStudyPlots);
    });
  }

  private static void create(MdxStudyParameterManager m, MdxParameter ref)
  {
    if (ref instanceof MdxReferenceFilePathParameter)
    {
      m.createStudyFilePathParameter(ref, null);
    }
    else
    {
      m.createStudyParameter(ref, false, 0, null);
    }
  }

  /**
   * When group's choice changes, the study objects (users) whose reference left it go, and each reference that came
   * into it gets a study object unless one refers to it already.
   */
  static <R extends ClientServerObject, S extends ClientServerObject> void watch(ManagerWithFilterModel<R> group,
      Supplier<Collection<S>> users, Function<S, R> refOf, Consumer<R> make, Consumer<List<S>> remove)
  {
    group.addPropertyChangeListener(ManagerWithFilterModel.OBJECTS_TAG, e ->
    {
      if (!SYNCING.add(group))
      {
        return;
      }
      try
      {
        Server.asServer(() -> sync(list(e.getOldValue()), list(e.getNewValue()), users.get(), refOf, make, remove));
      }
      finally
      {
        SYNCING.remove(group);
      }
    });
  }

  private static List<Object> list(Object value)
  {
    return value instanceof Collection ? new ArrayList<>((Collection<?>) value) : new ArrayList<>();
  }

  @SuppressWarnings("unchecked")
  private static <R extends ClientServerObject, S extends ClientServerObject> void sync(List<Object> before,
      List<Object> after, Collection<S> users, Function<S, R> refOf, Consumer<R> make, Consumer<List<S>> remove)
  {
    List<S> gone = new ArrayList<>();
    List<R> linked = new ArrayList<>();
    for (S u : users)
    {
      R ref = refOf.apply(u);
      if (before.contains(ref) && !after.contains(ref))
      {
        gone.add(u);
      }
      linked.add(ref);
    }
    if (!gone.isEmpty())
    {
      remove.accept(gone);
    }
    for (Object ref : after)
    {
      if (!before.contains(ref) && !linked.contains(ref))
      {
        make.accept((R) ref);
      }
    }
  }

  /** Takes the references of the removed study objects out of group, but those that the remaining ones still use. */
  @SuppressWarnings("unchecked")
  static <R extends ClientServerObject, S extends ClientServerObject> void unchoose(ManagerWithFilterModel<R> group,
      List<Object> removed, Collection<S> remaining, Function<S, R> refOf)
  {
    List<R> drop = new ArrayList<>();
    for (Object o : removed)
    {
      R ref = refOf.apply((S) o);
      if (ref != null && group.has(ref))
      {
        drop.add(ref);
      }
    }
    for (S u : remaining)
    {
      drop.remove(refOf.apply(u));
    }
    if (!drop.isEmpty())
    {
      group.eraseObjects(drop);
    }
  }
}
