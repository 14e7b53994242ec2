// Stand-in server: handlers for post-processing sessions, HEEDS|post export and connecting to simulation servers.
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.StringVector;
import star.common.RootObject;
import star.common.Simulation;
import star.coremodule.ApplicationManager;
import star.mdx.*;

/*
 * A post-processing ("post after") session opens the simulation file of a design or a reference simulation on a
 * simulation server; here that server is this process, reached at the project's host and a port of the session's
 * own (a simulation client connecting there is told from the project by its port). When the
 * session closes, the macro of the changes made in it is kept: written to the project's artifact directory and
 * listed, with the release that wrote it, in the tags PostAfterMacros / PostAfterMacroVersions of the design or
 * reference simulation. Macros written by another release than the project's are "old".
 */
public final class PostCommands
{
  static final String MACROS = "PostAfterMacros";
  static final String MACRO_VERSIONS = "PostAfterMacroVersions";
  private static final String OLD_VERSIONS = "OldVersionInfo";

  /** An open session: the simulation file served and where. */
  private static final class Session
  {
    final String simFile;
    final String host;
    final int port;
    /** The simulation clients connected to it (serve) and not closed yet. */
    final List<Simulation> clients = new ArrayList<>();

    Session(String simFile, String host, int port)
    {
      this.simFile = simFile;
      this.host = host;
      this.port = port;
    }
  }

  private static final Map<ClientServerObject, Session> SESSIONS = new LinkedHashMap<>();
  private static final Set<MdxDesignStudy> LIVE = ConcurrentHashMap.newKeySet();
  private static int lastPort;

  static boolean isAdjoint(ClientServerObject response)
  {
    MdxReport r = ((MdxStudyResponse) response).getReferenceReport();
    return r != null && r.getBoolean(ReferenceSimulations.ADJOINT_TAG);
  }

  private PostCommands()
  {
  }

  public static void install()
  {
    CommandTable.register("MdxPostAfterCommands.OpenDesignSimulationPostAfterSession", (t, a) ->
    {
      MdxDesign d = (MdxDesign) t;
      return open(d, d.getSimFileName().isEmpty() ? null : d.getDirPath() + File.separator + d.getSimFileName());
    });
    CommandTable.register("MdxPostAfterCommands.OpenReferenceSimulationPostAfterSession", (t, a) ->
        open(t, ((MdxReferenceSimulation) t).getSimFile()));
    // Answers when the session is closed (CloseSimulationPostAfterSession) or its simulation clients have closed.
    CommandTable.register("MdxPostAfterCommands.WaitAndProcessPostAfterSessionClose", (t, a) ->
    {
      Session s = session(t);
      if (s == null)
      {
        throw new NeoException("No post-processing session of " + t);
      }
      synchronized (SESSIONS)
      {
        while (session(t) == s && !s.clients.isEmpty())
        {
          try
          {
            SESSIONS.wait(1000);
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
            throw new NeoException("Interrupted waiting for the post-processing session of " + t, e);
          }
        }
      }
      return null;
    });
    CommandTable.register("MdxPostAfterCommands.CloseSimulationPostAfterSession", (t, a) ->
    {
      close(t, a);
      return null;
    });
    CommandTable.register("MdxPostAfterCommands.IsOpenedInPostAfterMode", (t, a) ->
    {
      ClientServerObject context = a.containsKey("Context") ? a.getObject("Context", t.getObjectRegistry()) : t;
      return StudyCommands.answer("Status", session(context) != null);
    });
    CommandTable.register("MdxPostAfterCommands.HasActivePostAfterSession", (t, a) ->
    {
      boolean any = false;
      session(t);
      synchronized (SESSIONS)
      {
        for (ClientServerObject c : SESSIONS.keySet())
        {
          any |= c.getRootObject() == t.getRootObject();
        }
      }
      return StudyCommands.answer("Status", any);
    });
    CommandTable.register("MdxPostAfterCommands.GetUniqueMacroName", (t, a) ->
        StudyCommands.answer("MacroName", uniqueMacroName((MdxReferenceSimulation) t)));
    CommandTable.register("MdxPostAfterCommands.GetRefSimOldMacroVersions", (t, a) -> oldVersions(List.of(t)));
    CommandTable.register("MdxPostAfterCommands.GetStudyOldMacroVersions", (t, a) ->
    {
      MdxDesignStudy study = (MdxDesignStudy) t;
      List<ClientServerObject> contexts = new ArrayList<>(study.getDesigns().getObjects());
      contexts.addAll(study.getReferenceSimulationGroup().getObjects());
      return oldVersions(contexts);
    });
    CommandTable.register("MdxPostAfterCommands.GetDesignOldMacroVersions", (t, a) ->
        oldVersions(a.getObjectVector("Designs", t.getObjectRegistry())));
    CommandTable.register("MdxPostAfterCommands.GetDesignSetOldMacroVersions", (t, a) ->
    {
      List<ClientServerObject> designs = new ArrayList<>();
      for (Object set : a.getObjectVector("DesignSets", t.getObjectRegistry()))
      {
        designs.addAll(((MdxDesignSet) set).getDesigns());
      }
      return oldVersions(designs);
    });
    CommandTable.register("MdxReferenceSimulationManager.ConnectAndLoadReferenceSimulation", (t, a) ->
        StudyCommands.answer("MdxReferenceSimulation", ReferenceSimulations.read((MdxReferenceSimulationManager) t,
            servedFile(t, a.getString("Host"), a.getInt("Port")))));
    CommandTable.register("MdxReferenceSimulation.ConnectToReferenceSimulation", (t, a) ->
    {
      ObjectRegistry r = t.getObjectRegistry();
      MdxReferenceSimulation sim = a.containsKey("MdxReferenceSimulation")
          ? a.getObject("MdxReferenceSimulation", r) : (MdxReferenceSimulation) t;
      String file = servedFile(t, a.getString("Host"), a.getInt("Port"));
      sim.set("SimFile", file);
      ReferenceSimulations.load(sim.getInProcessServer(), sim, new File(file));
      return null;
    });
    // A response has an adjoint cost function if its report is an adjoint one of the .sim text form.
    CommandTable.register("MdxStudyResponse.HasAdjointCostFunction", (t, a) ->
        StudyCommands.answer("HasAdjointCostFunction", isAdjoint(t)));
    CommandTable.register("MdxDesignStudy.canHaveHeedsPostLiveUpdate", (t, a) ->
        StudyCommands.answer("canHaveHeedsPostLiveUpdate", ((MdxDesignStudy) t).isRunning()));
    CommandTable.register("MdxDesignStudy.ExportToHeedsPost", (t, a) -> exportToHeedsPost((MdxDesignStudy) t));
    // A running study: the designs so far, and again as each design finishes until the run ends (live update).
    CommandTable.register("MdxDesignStudy.ExportToHeedsPostOnRunningStudy", (t, a) ->
    {
      LIVE.add((MdxDesignStudy) t);
      NeoProperty done = exportToHeedsPost((MdxDesignStudy) t);
      done.put("status", done.getBoolean("status") && a.getBoolean("launchHEEDSPost"));
      ((MdxDesignStudy) t).notifyPostFilesUpdate(done);
      return null;
    });
  }

  // ---- post-processing sessions

  /** The open session of context, or null; sessions of deleted objects are dropped. */
  private static Session session(ClientServerObject context)
  {
    synchronized (SESSIONS)
    {
      SESSIONS.keySet().removeIf(c -> !c.isConnected());
      return SESSIONS.get(context);
    }
  }

  private static NeoProperty open(ClientServerObject context, String simFile)
  {
    NeoProperty answer = new NeoProperty();
    boolean ok = simFile != null && context.getRootObject().getAbsoluteFile(simFile).isFile();
    Session session = null;
    synchronized (SESSIONS)
    {
      ok &= !SESSIONS.containsKey(context);
      if (ok)
      {
        session = new Session(context.getRootObject().getAbsoluteFile(simFile).getPath(),
            context.getServer().getServerHost(), ++lastPort);
        SESSIONS.put(context, session);
      }
    }
    answer.put("Status", ok);
    if (ok)
    {
      answer.put("Host", session.host);
      answer.put("Port", session.port);
      statusChanged(context);
    }
    return answer;
  }

  private static void close(ClientServerObject context, NeoProperty args)
  {
    synchronized (SESSIONS)
    {
      if (SESSIONS.remove(context) == null)
      {
        throw new NeoException("No post-processing session of " + context);
      }
      SESSIONS.notifyAll();
    }
    if (args.getBoolean("ApplyChanges"))
    {
      MdxProject project = (MdxProject) context.getRootObject();
      File file = new File(project.getProjectArtifactDirPath(), args.getString("MacroName"));
      try
      {
        Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), args.getString("MacroFileText"), StandardCharsets.UTF_8);
      }
      catch (IOException e)
      {
        throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
      }
      StringVector macros = new StringVector(context.<String>getVector(MACROS));
      StringVector versions = new StringVector(context.<String>getVector(MACRO_VERSIONS));
      macros.add(file.getName());
      versions.add(project.getReleaseNumber());
      context.set(MACROS, macros);
      context.set(MACRO_VERSIONS, versions);
    }
    statusChanged(context);
  }

  private static void statusChanged(ClientServerObject context)
  {
    if (context instanceof MdxDesign)
    {
      ((MdxDesign) context).notifyPostAfterStatusChanged(new NeoProperty());
    }
    else
    {
      context.firePropertyChanged("PostAfterStatusChange"); // a reference simulation's node follows it
    }
  }

  /**
   * Reads into sim, the root of a simulation client, the simulation served at host:port (by the session opened
   * there), as one object holding its parameters, reports, plots, scenes and monitors. Answers its file.
   */
  public static File serve(Simulation sim, String host, int port)
  {
    Session session = null;
    synchronized (SESSIONS)
    {
      for (Session s : SESSIONS.values())
      {
        session = s.host.equals(host) && s.port == port ? s : session;
      }
    }
    if (session == null)
    {
      throw new NeoException("No simulation server at " + host + ":" + port);
    }
    File file = new File(session.simFile);
    ReferenceSimulations.open(sim, file);
    Session s = session;
    synchronized (SESSIONS)
    {
      s.clients.add(sim);
    }
    sim.getServer().addCloseObserver((o, option) ->
    {
      synchronized (SESSIONS)
      {
        s.clients.remove(sim);
        SESSIONS.notifyAll();
      }
    });
    return file;
  }

  /** "PostProcessing_<simulation>" with the first number after it that no macro of the project has. */
  private static String uniqueMacroName(MdxReferenceSimulation sim)
  {
    MdxProject project = (MdxProject) sim.getRootObject();
    List<String> used = new ArrayList<>();
    for (ClientServerObject o : sim.getObjectRegistry().getObjects())
    {
      used.addAll(o.<String>getVector(MACROS));
    }
    String base = "PostProcessing_" + ReferenceSimulations.variable(sim.getPresentationName()) + "_";
    File dir = new File(project.getProjectArtifactDirPath());
    int i = 1;
    while (used.contains(base + i + ".java") || new File(dir, base + i + ".java").exists())
    {
      i++;
    }
    return base + i;
  }

  private static NeoProperty oldVersions(Collection<? extends ClientServerObject> contexts)
  {
    StringVector old = new StringVector();
    for (ClientServerObject c : contexts)
    {
      for (String v : c.<String>getVector(MACRO_VERSIONS))
      {
        if (!v.equals(c.getRootObject().getReleaseNumber()))
        {
          old.add(v);
        }
      }
    }
    return StudyCommands.answer(OLD_VERSIONS, old);
  }

  /** The simulation file served at host:port: that of an open session of the project, or of a simulation. */
  private static String servedFile(ClientServerObject any, String host, int port)
  {
    String found = null;
    synchronized (SESSIONS)
    {
      for (Map.Entry<ClientServerObject, Session> e : SESSIONS.entrySet())
      {
        Session s = e.getValue();
        if (e.getKey().getRootObject() == any.getRootObject() && s.host.equals(host) && s.port == port)
        {
          found = s.simFile;
        }
      }
    }
    if (found == null)
    {
      for (RootObject root : ApplicationManager.getSingleton().getAllRootObjects())
      {
        if (root instanceof Simulation && root.getFile() != null && root.getServer().getServerHost().equals(host)
            && root.getServer().getServerPort() == port)
        {
          found = root.getFile().getPath();
        }
      }
    }
    if (found == null)
    {
      throw new NeoException("No simulation server at " + host + ":" + port);
    }
    return found;
  }

  // ---- HEEDS|post

  /** Called by a run as each design finishes (running) and at its end: rewrites the table of a live study. */
  static void liveUpdate(MdxDesignStudy study, boolean running)
  {
    if (LIVE.contains(study))
    {
      exportToHeedsPost(study);
      if (!running)
      {
        LIVE.remove(study);
      }
    }
  }

  /** Writes the designs of study as a table (CSV) for HEEDS|post: {status, exportedFile}. */
  static NeoProperty exportToHeedsPost(MdxDesignStudy study)
  {
    MdxProject project = study.getMdxProject();
    File file = new File(new File(project.getProjectArtifactDirPath(), project.getPresentationName()),
        ReferenceSimulations.variable(study.getPresentationName()) + "_HEEDSpost.csv");
    List<MdxStudyParameter> params = new ArrayList<>(study.getStudyParameters().getValidStudyParameters());
    List<MdxStudyResponse> responses = new ArrayList<>(study.getValidStudyResponses());
    StringBuilder b = new StringBuilder("Index,Design,State");
    for (MdxStudyParameter p : params)
    {
      b.append(',').append(csv(p.getPresentationName()));
    }
    for (MdxStudyResponse r : responses)
    {
      b.append(',').append(csv(r.getPresentationName()));
    }
    b.append(",Performance,Feasible\n");
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      b.append(d.getIndex()).append(',').append(csv(d.getPresentationName())).append(',').append(d.getDesignState());
      for (MdxStudyParameter p : params)
      {
        String v = "";
        for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
        {
          if (dp instanceof MdxDesignParameter && dp.hasStudyParameter() == p)
          {
            v = Double.toString(((MdxDesignParameter) dp).getQuantity().getRawValue());
          }
        }
        b.append(',').append(v);
      }
      for (MdxStudyResponse r : responses)
      {
        MdxDesignReport report = d.getDesignReports().hasDesignReport(r);
        b.append(',').append(report == null ? "" : Double.toString(report.getQuantity().getRawValue()));
      }
      b.append(',').append(d.getDouble(MdxDesign.PERFORMANCE_VALUE_TAG)).append(',')
          .append(d.getBoolean(MdxDesign.IS_FEASIBLE_KEY)).append('\n');
    }
    try
    {
      Files.createDirectories(file.getParentFile().toPath());
      Files.writeString(file.toPath(), b.toString(), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
    }
    NeoProperty answer = StudyCommands.answer("status", true);
    answer.put("exportedFile", file.getPath());
    return answer;
  }

  private static String csv(String s)
  {
    return s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
  }
}
