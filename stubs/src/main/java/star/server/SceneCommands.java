// Stand-in server: handlers for study scenes, plots and monitors, the designs' scenes and plots, and snapshots.
package star.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.IntVector;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.common.ManagerWithFilterModel;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.mdx.*;
import star.mdx.ui.MdxProjectView;
import star.vis.EdtUtils;
import star.vis.VisRegistry;

public final class SceneCommands
{
  /** Reference monitors of this name are the x of monitor plots: every study has them once it has any. */
  static final List<String> X_MONITORS = List.of("Iteration", "Physical Time");
  private static final String IS_OPEN_TAG = "IsOpen";
  /** The state of its design's scene that a scene snapshot shows. */
  static final String FRAME_TAG = "AnimationFrame";

  private SceneCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxStudySceneManager.class, (s, o) ->
        s.createChild(MdxReferenceSceneGroup.class, o, "ReferenceSceneGroup"));
    Server.addInitializer(MdxStudyPlotManager.class, (s, o) ->
        s.createChild(MdxReferencePlotGroup.class, o, "ReferencePlotGroup"));
    Server.addInitializer(MdxStudyMonitorManager.class, (s, o) ->
        s.createChild(MdxReferenceMonitorGroup.class, o, "ReferenceMonitorGroup"));
    Server.addAttacher(MdxStudyMonitorManager.class, (s, o) -> watchMonitors((MdxStudyMonitorManager) o));
    // the format MdxVisObjectBase falls back to when none is selected
    Server.addInitializer(MdxVisObjectBase.class, (s, o) ->
        o.setProperty("ExportFormats", new IntVector(new int[] {MdxVisFormatEnum.SCENEFILE.getValue()})));

    CommandTable.register("CreateStudyScene", (t, a) ->
    {
      MdxStudySceneManager m = (MdxStudySceneManager) t;
      MdxReferenceScene ref = reference(t, a.getString("SimFile"), MdxReferenceSceneManager.class,
          a.getString("RefSceneName"));
      MdxStudyScene scene = t.getInProcessServer().create(MdxStudyScene.class, m, null);
      scene.setProperty("sceneName", a.getString("RefSceneName"));
      link(scene, "ReferenceScene", ref, m.getReferenceSceneGroup(), m.getDesignStudy());
      return StudyCommands.answer("MdxStudyScene", scene);
    });
    CommandTable.register("CreateStudyPlot", (t, a) ->
    {
      MdxStudyPlotManager m = (MdxStudyPlotManager) t;
      MdxReferencePlot ref = reference(t, a.getString("SimFile"), MdxReferencePlotManager.class,
          a.getString("RefPlotName"));
      MdxStudyPlot plot = t.getInProcessServer().create(MdxStudyPlot.class, m, null);
      plot.setProperty("plotName", a.getString("RefPlotName"));
      link(plot, "ReferencePlot", ref, m.getReferencePlotGroup(), m.getDesignStudy());
      return StudyCommands.answer("MdxStudyPlot", plot);
    });
    CommandTable.register("RelinkStudyScene", (t, a) ->
    {
      MdxStudySceneManager m = (MdxStudySceneManager) t;
      ObjectRegistry r = t.getObjectRegistry();
      MdxStudyScene scene = a.getObject("MdxStudyScene", r);
      MdxReferenceScene old = scene.getReferenceScene();
      link(scene, "ReferenceScene", a.getObject("MdxReferenceScene", r), m.getReferenceSceneGroup(), m.getDesignStudy());
      unlinkUnused(m.getReferenceSceneGroup(), old, m.getStudyScenes(), "ReferenceScene");
      return null;
    });
    CommandTable.register("RelinkStudyPlot", (t, a) ->
    {
      MdxStudyPlotManager m = (MdxStudyPlotManager) t;
      ObjectRegistry r = t.getObjectRegistry();
      MdxStudyPlot plot = a.getObject("MdxStudyPlot", r);
      MdxReferencePlot old = plot.getReferencePlot();
      link(plot, "ReferencePlot", a.getObject("MdxReferencePlot", r), m.getReferencePlotGroup(), m.getDesignStudy());
      unlinkUnused(m.getReferencePlotGroup(), old, m.getStudyPlots(), "ReferencePlot");
      return null;
    });
    CommandTable.register("RemoveStudyScenes", (t, a) ->
    {
      MdxStudySceneManager m = (MdxStudySceneManager) t;
      for (Object o : a.getObjectVector("MdxStudyScenes", t.getObjectRegistry()))
      {
        MdxStudyScene scene = (MdxStudyScene) o;
        MdxReferenceScene ref = scene.getReferenceScene();
        removeVisObject(m.getDesignStudy(), scene);
        unlinkUnused(m.getReferenceSceneGroup(), ref, m.getStudyScenes(), "ReferenceScene");
      }
      return null;
    });
    CommandTable.register("RemoveStudyPlots", (t, a) ->
    {
      MdxStudyPlotManager m = (MdxStudyPlotManager) t;
      for (Object o : a.getObjectVector("MdxStudyPlots", t.getObjectRegistry()))
      {
        MdxStudyPlot plot = (MdxStudyPlot) o;
        MdxReferencePlot ref = plot.getReferencePlot();
        removeVisObject(m.getDesignStudy(), plot);
        unlinkUnused(m.getReferencePlotGroup(), ref, m.getStudyPlots(), "ReferencePlot");
      }
      return null;
    });

    CommandTable.register("MdxMonitorCommands.GetDefaultMonitors", (t, a) ->
        StudyCommands.answer("DefaultMonitors", defaultMonitors((MdxStudyMonitorManager) t)));
    CommandTable.register("MdxMonitorCommands.GetDefaultXMonitor", (t, a) ->
    {
      List<MdxReferenceMonitor> defaults = defaultMonitors((MdxStudyMonitorManager) t);
      for (MdxStudyMonitor m : ((MdxStudyMonitorManager) t).getStudyMonitors())
      {
        if (defaults.contains(m.getReferenceMonitor()))
        {
          return StudyCommands.answer("DefaultXMonitor", m);
        }
      }
      return StudyCommands.answer("DefaultXMonitor", null);
    });
    CommandTable.register("MdxMonitorCommands.RelinkStudyMonitor", (t, a) ->
    {
      MdxStudyMonitorManager m = (MdxStudyMonitorManager) t;
      ObjectRegistry r = t.getObjectRegistry();
      MdxStudyMonitor monitor = a.getObject("MdxStudyMonitor", r);
      MdxReferenceMonitor ref = a.getObject("MdxReferenceMonitor", r);
      MdxReferenceMonitor old = monitor.getReferenceMonitor();
      linkMonitor(monitor, ref);
      if (ref != null && !m.getReferenceMonitorGroup().has(ref))
      {
        m.getReferenceMonitorGroup().add(ref);
      }
      unlinkUnused(m.getReferenceMonitorGroup(), old, m.getStudyMonitors(), "ReferenceMonitor");
      return null;
    });
    CommandTable.register("MdxMonitorCommands.RemoveStudyMonitors", (t, a) ->
    {
      MdxStudyMonitorManager m = (MdxStudyMonitorManager) t;
      for (Object o : a.getObjectVector("MonitorsToDelete", t.getObjectRegistry()))
      {
        MdxStudyMonitor monitor = (MdxStudyMonitor) o;
        MdxReferenceMonitor ref = monitor.getReferenceMonitor();
        t.getInProcessServer().delete(monitor);
        unlinkUnused(m.getReferenceMonitorGroup(), ref, m.getStudyMonitors(), "ReferenceMonitor");
      }
      m.fireChildrenChanged();
      return null;
    });

    CommandTable.register("MdxDesignStudy.CanHaveSnapshots", (t, a) -> StudyCommands.answer("CanHaveSnapshots",
        ((MdxDesignStudy) t).getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION));
    CommandTable.register("MdxVisObjectBase.GetExportFormatsOrder", (t, a) ->
    {
      MdxVisObjectBase o = a.getObject("MdxVisObjectBase", t.getObjectRegistry());
      return StudyCommands.answer("ExportFormatsOrder", formatsOrder(o == null ? (MdxVisObjectBase) t : o));
    });

    CommandTable.register("CreateDesignSceneView", (t, a) ->
        StudyCommands.answer("MdxDesignSceneView", view(t, MdxDesignSceneView.class, a.getString("Name"))));
    CommandTable.register("CreateDesignSceneViewNoResult", (t, a) ->
    {
      view(t, MdxDesignSceneView.class, a.getString("Name"));
      return null;
    });
    CommandTable.register("CreateDesignPlotView", (t, a) ->
        StudyCommands.answer("MdxDesignPlotView", view(t, MdxDesignPlotView.class, a.getString("Name"))));
    CommandTable.register("CreateDesignPlotViewNoResult", (t, a) ->
    {
      view(t, MdxDesignPlotView.class, a.getString("Name"));
      return null;
    });
    CommandTable.register("MdxDesignScene.OpenInNewDesignView", (t, a) ->
    {
      MdxDesignScene scene = a.getObject("MdxDesignScene", t.getObjectRegistry());
      MdxDesignSceneView v = newView(scene, MdxDesignSceneView.class, a.getObject("MdxDesignSet", t.getObjectRegistry()));
      v.setProperty("StudyScene", scene.getStudyScene());
      v.open();
      return null;
    });
    CommandTable.register("MdxDesignPlot.OpenInNewDesignView", (t, a) ->
    {
      MdxDesignPlot plot = a.getObject("MdxDesignPlot", t.getObjectRegistry());
      MdxDesignPlotView v = newView(plot, MdxDesignPlotView.class, a.getObject("MdxDesignSet", t.getObjectRegistry()));
      v.setProperty("StudyPlot", plot.getStudyPlot());
      v.open();
      return null;
    });
    CommandTable.register("MdxOpenScene", (t, a) ->
    {
      ClientServerObject s = a.getObject("MdxScene", t.getObjectRegistry());
      if (s instanceof MdxDesignView && shown((MdxDesignView) s) == null)
      {
        List<MdxDesign> designs = openable((MdxDesignView) s);
        if (!designs.isEmpty())
        {
          show((MdxDesignView) s, designs.get(0));
        }
      }
      return null;
    });
    CommandTable.register("MdxOpenSceneFromDesign", (t, a) ->
    {
      ObjectRegistry r = t.getObjectRegistry();
      MdxDesignView v = a.getObject("MdxDesignView", r);
      MdxDesign d = a.getObject("MdxDesign", r);
      MdxDesignStudy study = d.getDesignManager().getDesignStudy();
      if (v.getDesignStudy() != study)
      {
        v.set("designStudy", study);
        v.set("DesignSet", null);
      }
      else if (v.getDesignSet() != null && !v.getDesignSet().getDesigns().contains(d))
      {
        v.set("DesignSet", null);
      }
      show(v, d);
      return null;
    });
    CommandTable.register("MdxOpenFirstScene", (t, a) -> step(t, a, 0));
    CommandTable.register("MdxOpenLastScene", (t, a) -> step(t, a, 1));
    CommandTable.register("MdxOpenNextScene", (t, a) -> step(t, a, 2));
    CommandTable.register("MdxOpenPreviousScene", (t, a) -> step(t, a, 3));
    CommandTable.register("MdxCanOpenNextScene", (t, a) ->
        StudyCommands.answer("canOpenNextScene", next(a.getObject("MdxDesignView", t.getObjectRegistry()), 1) != null));
    CommandTable.register("MdxCanOpenPreviousScene", (t, a) -> StudyCommands.answer("canOpenPreviousScene",
        next(a.getObject("MdxDesignView", t.getObjectRegistry()), -1) != null));
    CommandTable.register("MdxUpdateAllViewsWithDesign", (t, a) ->
    {
      ObjectRegistry r = t.getObjectRegistry();
      MdxDesign d = a.getObject("MdxDesign", r);
      MdxDesignViewManager m = a.getObject("MdxDesignViewManager", r);
      for (MdxDesignView v : (m == null ? (MdxDesignViewManager) t : m).getDesignViews())
      {
        if (!v.getIsViewLocked() && v.getDesignStudy() == d.getDesignManager().getDesignStudy()
            && openable(v).contains(d))
        {
          show(v, d);
        }
      }
      d.getDesignManager().set("CurrentDesign", d);
      return null;
    });
    // the client's project view selects a study's current design (headless), which its tables then show
    Server.addAttacher(MdxDesignManager.class, (s, o) -> o.addPropertyChangeListener("CurrentDesign", e ->
    {
      if (!RootObject.isHeadless())
      {
        EdtUtils.invokeLater(() -> selectInClient((MdxDesign) e.getNewValue()));
      }
    }));
    CommandTable.register("MdxGetAvailableSnapshotFormats", (t, a) ->
    {
      MdxDesignView v = a.getObject("MdxDesignView", t.getObjectRegistry());
      IntVector available = new IntVector();
      for (int f : a.getIntVector("SnapshotFormats"))
      {
        if (formats(v, shown(v)).contains(f))
        {
          available.add(f);
        }
      }
      return StudyCommands.answer("SnapshotFormats", available);
    });
    CommandTable.register("MdxSceneSetIsOpen", (t, a) ->
    {
      ClientServerObject s = a.getObject("MdxScene", t.getObjectRegistry());
      (s == null ? t : s).set(IS_OPEN_TAG, a.getBoolean(IS_OPEN_TAG));
      return null;
    });
    CommandTable.register("MdxTriggerSceneUpdate", (t, a) ->
    {
      MdxScene s = a.getObject("MdxScene", t.getObjectRegistry());
      s = s == null ? (MdxScene) t : s;
      if (!s.isInKill())
      {
        s.notifyPreUpdate(new NeoProperty());
        s.notifyUpdate(new NeoProperty());
      }
      return null;
    });
    // A design's scene animates the states its transient run saved (ReferenceSimulations.FRAMES_TAG): the frame
    // shown is the director's time in frames, round the states.
    Server.addInitializer(MdxDesignSceneView.class, (s, o) ->
        s.createChild(MdxAnimationDirector.class, o, "AnimationDirector").setProperty("FramesPerSecond", 10.0));
    CommandTable.register("MdxDesignSceneView.HasSomethingToAnimate", (t, a) ->
        StudyCommands.answer("HasSomethingToAnimate", frames(animated(t, a)) > 1));
    CommandTable.register("MdxDesignSceneView.StartAnimation", (t, a) ->
        StudyCommands.answer("IsStarted", frames(animated(t, a)) > 1));
    CommandTable.register("MdxDesignSceneView.UpdateAnimation", (t, a) ->
    {
      MdxDesignSceneView v = animated(t, a);
      int n = frames(v);
      if (n > 1)
      {
        long frame = Math.round(a.getDouble("Time") * v.getAnimationDirector().getFramesPerSecond());
        v.set(FRAME_TAG, (int) Math.floorMod(frame, (long) n));
      }
      return null;
    });
    CommandTable.register("MdxDesignSceneView.StopAnimation", (t, a) ->
    {
      animated(t, a).set(FRAME_TAG, 0);
      return null;
    });
  }

  // ---- study scenes, plots, monitors

  /** The object named name of type M's manager in the reference simulation read from simFile (null: none). */
  @SuppressWarnings("unchecked")
  private static <T extends ClientServerObject> T reference(ClientServerObject any, String simFile,
      Class<? extends ClientServerObjectManager<?>> managerType, String name)
  {
    if (name == null || name.isEmpty())
    {
      return null;
    }
    for (MdxReferenceSimulation sim : StudyCommands.simulations(any))
    {
      if (simFile == null || simFile.isEmpty() || sim.getSimFile().equals(simFile))
      {
        for (ClientServerObject c : sim.getOwnedObjects())
        {
          if (managerType.isInstance(c) && ((ClientServerObjectManager<?>) c).getObject(name) != null)
          {
            return (T) ((ClientServerObjectManager<?>) c).getObject(name);
          }
        }
      }
    }
    throw new NeoException("No " + name + " in the reference simulation " + simFile);
  }

  /** Links o (tag) to ref, puts ref in group and its simulation in the study's. */
  private static <T extends ClientServerObject> void link(ClientServerObject o, String tag, T ref,
      ManagerWithFilterModel<T> group, MdxDesignStudy study)
  {
    o.set(tag, ref);
    if (ref != null)
    {
      if (!group.has(ref))
      {
        group.add(ref);
      }
      MdxReferenceSimulation sim = (MdxReferenceSimulation) ref.getParent().getParent();
      if (!study.getReferenceSimulationGroup().has(sim))
      {
        study.getReferenceSimulationGroup().add(sim);
      }
    }
    o.getParent().fireChildrenChanged();
  }

  /** Takes old out of group when none of users refers to it (in tag) any more. */
  private static <T extends ClientServerObject> void unlinkUnused(ManagerWithFilterModel<T> group, T old,
      Collection<? extends ClientServerObject> users, String tag)
  {
    if (old == null)
    {
      return;
    }
    for (ClientServerObject u : users)
    {
      if (u.isConnected() && u.getProperty(tag) == old)
      {
        return;
      }
    }
    group.eraseObjects(List.of(old));
  }

  /** Deletes a study scene or plot with the designs' scenes or plots made of it and the snapshots showing it. */
  private static void removeVisObject(MdxDesignStudy study, MdxVisObjectBase o)
  {
    Server s = o.getInProcessServer();
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      for (ClientServerObject c : new ArrayList<>(d.getDesignScenes().getOwnedObjects()))
      {
        if (((MdxDesignScene) c).getStudyScene() == o)
        {
          s.delete(c);
        }
      }
      for (ClientServerObject c : new ArrayList<>(d.getDesignPlots().getOwnedObjects()))
      {
        if (((MdxDesignPlot) c).getStudyPlot() == o)
        {
          s.delete(c);
        }
      }
    }
    for (MdxDesignView v : study.getMdxProject().getDesignViewManager().getDesignViews())
    {
      if (studyObject(v) == o)
      {
        v.prepareForKill();
        s.delete(v);
      }
    }
    s.delete(o);
  }

  private static List<MdxReferenceMonitor> defaultMonitors(MdxStudyMonitorManager m)
  {
    List<MdxReferenceMonitor> list = new ArrayList<>();
    for (MdxReferenceSimulation sim : m.getDesignStudy().getReferenceSimulationGroup().getObjects())
    {
      for (ClientServerObject c : sim.getOwnedObjects())
      {
        if (c instanceof MdxReferenceMonitorManager)
        {
          for (MdxReferenceMonitor r : ((MdxReferenceMonitorManager) c).getObjects())
          {
            if (X_MONITORS.contains(r.getPresentationName()))
            {
              list.add(r);
            }
          }
        }
      }
    }
    return list;
  }

  private static void linkMonitor(MdxStudyMonitor monitor, MdxReferenceMonitor ref)
  {
    monitor.set("ReferenceMonitor", ref);
    if (ref != null)
    {
      monitor.set("Units", ref.getClientServerObject("Units"));
      if (!monitor.getIsNameLocked())
      {
        monitor.set(NamedObject.NAME_TAG, ref.getPresentationName());
      }
    }
  }

  /** Keeps the study monitors of m in step with its group of reference monitors. */
  private static void watchMonitors(MdxStudyMonitorManager m)
  {
    m.getReferenceMonitorGroup().addPropertyChangeListener(ManagerWithFilterModel.OBJECTS_TAG,
        e -> Server.asServer(() -> syncMonitors(m)));
  }

  /** One study monitor for each reference monitor of the group; those whose monitor left it go. */
  private static void syncMonitors(MdxStudyMonitorManager m)
  {
    Server s = m.getInProcessServer();
    Collection<MdxReferenceMonitor> refs = m.getReferenceMonitorGroup().getObjects();
    List<MdxReferenceMonitor> linked = new ArrayList<>();
    for (MdxStudyMonitor monitor : new ArrayList<>(m.getStudyMonitors()))
    {
      if (monitor.getReferenceMonitor() != null && !refs.contains(monitor.getReferenceMonitor()))
      {
        s.delete(monitor);
      }
      else
      {
        linked.add(monitor.getReferenceMonitor());
      }
    }
    for (MdxReferenceMonitor ref : refs)
    {
      if (!linked.contains(ref))
      {
        linkMonitor(s.create(MdxStudyMonitor.class, m, Server.uniqueName(m, ref.getPresentationName())), ref);
      }
    }
    m.fireChildrenChanged();
  }

  // ---- the designs' scenes and plots

  /** The export formats of o, in the order a snapshot prefers them: the scene file (which a view can show) first. */
  static IntVector formatsOrder(MdxVisObjectBase o)
  {
    List<MdxVisFormatEnum> formats = new ArrayList<>(o.getExportFormats());
    formats.sort(Comparator.comparingInt(MdxVisFormatEnum::getValue));
    IntVector v = new IntVector();
    for (MdxVisFormatEnum f : formats)
    {
      v.add(f.getValue());
    }
    return v;
  }

  /** Gives a completed design a scene (plot) for each study scene (plot) and each of its export formats. */
  static void designCompleted(MdxDesignStudy study, MdxDesign design)
  {
    Server s = study.getInProcessServer();
    for (ClientServerObject c : new ArrayList<>(design.getDesignScenes().getOwnedObjects()))
    {
      s.delete(c);
    }
    for (ClientServerObject c : new ArrayList<>(design.getDesignPlots().getOwnedObjects()))
    {
      s.delete(c);
    }
    if (study.getResponseEvaluationMethod() != MdxDesignStudy.ResponseEvaluationMethod.SIMULATION)
    {
      return;
    }
    for (MdxStudyScene scene : study.getStudyScenes().getStudyScenes())
    {
      for (MdxVisFormatEnum f : scene.getExportFormats())
      {
        MdxDesignScene ds = s.create(MdxDesignScene.class, design.getDesignScenes(), scene.getPresentationName());
        ds.setProperty("StudyScene", scene);
        ds.setProperty("Format", f);
        Object frames = scene.getReferenceScene() == null ? null
            : scene.getReferenceScene().getProperty(ReferenceSimulations.FRAMES_TAG);
        if (frames != null)
        {
          ds.setProperty(ReferenceSimulations.FRAMES_TAG, frames);
        }
      }
    }
    for (MdxStudyPlot plot : study.getStudyPlots().getStudyPlots())
    {
      for (MdxVisFormatEnum f : plot.getExportFormats())
      {
        MdxDesignPlot dp = s.create(MdxDesignPlot.class, design.getDesignPlots(), plot.getPresentationName());
        dp.setProperty("StudyPlot", plot);
        dp.setProperty("Format", f);
      }
    }
  }

  // ---- snapshots

  private static <T extends MdxDesignView> T view(ClientServerObject manager, Class<T> type, String name)
  {
    String base = name == null || name.isEmpty() ? BaseCommands.defaultName(type) : name;
    T v = manager.getInProcessServer().create(type, manager, Server.uniqueName(manager, base));
    v.setProperty("SnapshotFormat", MdxVisFormatEnum.SCENEFILE);
    return v;
  }

  /** A new snapshot of the design that owns scene or plot o (NamedObject of a design), for designSet. */
  private static <T extends MdxDesignView> T newView(NamedObject o, Class<T> type, MdxDesignSet designSet)
  {
    MdxDesign design = (MdxDesign) o.getParent().getParent();
    MdxDesignStudy study = design.getDesignManager().getDesignStudy();
    T v = view(study.getMdxProject().getDesignViewManager(), type, o.getPresentationName());
    v.setProperty("designStudy", study);
    v.setProperty("DesignSet", designSet);
    v.setProperty("design", design);
    v.setProperty("SnapshotFormat", o.getEnum("Format", MdxVisFormatEnum.class));
    return v;
  }

  /** The study scene or study plot a snapshot shows. */
  private static MdxVisObjectBase studyObject(MdxDesignView v)
  {
    return v instanceof MdxDesignSceneView ? ((MdxDesignSceneView) v).getStudyScene()
        : v instanceof MdxDesignPlotView ? ((MdxDesignPlotView) v).getStudyPlot() : null;
  }

  /** The design snapshot v shows, or null: none, or one deleted since (its study cleared). */
  private static MdxDesign shown(MdxDesignView v)
  {
    MdxDesign d = v.getDesign();
    return d == null || !d.isConnected() ? null : d;
  }

  /** The formats (values) in which design d has the scene or plot of snapshot v. */
  private static List<Integer> formats(MdxDesignView v, MdxDesign d)
  {
    List<Integer> list = new ArrayList<>();
    MdxVisObjectBase o = studyObject(v);
    if (d == null || o == null)
    {
      return list;
    }
    List<ClientServerObject> made = new ArrayList<>(d.getDesignScenes().getOwnedObjects());
    made.addAll(d.getDesignPlots().getOwnedObjects());
    for (ClientServerObject c : made)
    {
      if (c.getProperty("StudyScene") == o || c.getProperty("StudyPlot") == o)
      {
        list.add(((NamedObject) c).getEnum("Format", MdxVisFormatEnum.class).getValue());
      }
    }
    return list;
  }

  /** The designs whose scene (plot) snapshot v can show: those of its set (or study) that have one, in order. */
  static List<MdxDesign> openable(MdxDesignView v)
  {
    List<MdxDesign> list = new ArrayList<>();
    if (v.getDesignStudy() == null)
    {
      return list;
    }
    Collection<MdxDesign> candidates = v.getDesignSet() != null ? v.getDesignSet().getDesigns()
        : v.getDesignStudy().getDesigns().getObjects();
    for (MdxDesign d : candidates)
    {
      if (!formats(v, d).isEmpty())
      {
        list.add(d);
      }
    }
    list.sort(Comparator.comparingInt(MdxDesign::getIndex));
    return list;
  }

  /** Shows design d in snapshot v, in v's format if d has it, else in d's first. */
  private static void show(MdxDesignView v, MdxDesign d)
  {
    List<Integer> f = formats(v, d);
    if (!f.isEmpty() && (v.getSnapshotFormat() == null || !f.contains(v.getSnapshotFormat().getValue())))
    {
      for (MdxVisFormatEnum e : MdxVisFormatEnum.values())
      {
        if (e.getValue() == f.get(0))
        {
          v.set("SnapshotFormat", e);
        }
      }
    }
    v.set("design", d);
  }

  /** The openable design after (step 1) or before (-1) v's design, or null. */
  private static MdxDesign next(MdxDesignView v, int step)
  {
    List<MdxDesign> designs = openable(v);
    int i = designs.indexOf(v.getDesign());
    int to = i < 0 ? (step > 0 ? 0 : designs.size() - 1) : i + step;
    return to >= 0 && to < designs.size() && to != i ? designs.get(to) : null;
  }

  /** Selects design d in its project's view on the desktop (headless: no node shows it), as the current design. */
  private static void selectInClient(MdxDesign d)
  {
    RootProcessObject rpo = d == null || !d.isConnected() ? null : d.getRootObject().getRootProcessObject();
    RootProcessNode rpn = rpo == null ? null : rpo.getRootProcessNode();
    if (rpn != null && rpn.getRootObjectView() instanceof MdxProjectView)
    {
      MdxProjectView view = (MdxProjectView) rpn.getRootObjectView();
      Node n = view.lookupNode(d);
      if (n instanceof StarBeanNode)
      {
        view.selectHeadlessNodes((StarBeanNode) n);
        VisRegistry.getDefault().update(); // the views that show it changed
      }
    }
  }

  private static MdxDesignSceneView animated(ClientServerObject t, NeoProperty a)
  {
    MdxDesignSceneView v = a.getObject("MdxDesignSceneView", t.getObjectRegistry());
    return v == null ? (MdxDesignSceneView) t : v;
  }

  /** The number of states saved of the scene that snapshot v shows of its design (0: none, a steady run). */
  private static int frames(MdxDesignSceneView v)
  {
    MdxDesign d = shown(v);
    int n = 0;
    for (ClientServerObject c : d == null ? List.<ClientServerObject>of() : d.getDesignScenes().getOwnedObjects())
    {
      Object f = c.getProperty(ReferenceSimulations.FRAMES_TAG);
      if (c.getProperty("StudyScene") == v.getStudyScene() && f instanceof Integer)
      {
        n = Math.max(n, (Integer) f);
      }
    }
    return n;
  }

  private static NeoProperty step(ClientServerObject t, NeoProperty a, int how)
  {
    MdxDesignView v = a.getObject("MdxDesignView", t.getObjectRegistry());
    List<MdxDesign> designs = openable(v);
    MdxDesign d = how == 0 ? (designs.isEmpty() ? null : designs.get(0))
        : how == 1 ? (designs.isEmpty() ? null : designs.get(designs.size() - 1)) : next(v, how == 2 ? 1 : -1);
    if (d != null)
    {
      show(v, d);
    }
    return null;
  }
}
