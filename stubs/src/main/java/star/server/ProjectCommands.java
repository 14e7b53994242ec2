// Stand-in server: handlers for macro files, artifact cleaning, the license option and "remote" connections.
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import star.base.neo.ClientServerObject;
import star.base.neo.IntVector;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.mdx.*;
import star.mdx.MdxMacroFile.MacroInsertionPoint;

public final class ProjectCommands
{
  private static final String STATUS = "status";
  private static final String HOST = "RemoteServerHostName";
  private static final String PORT = "RemoteServerPort";
  private static final String REFERENCED_BY = "ReferencedByClientServerObject";

  /** The remote connections that are open (the server of each is the in-process server of its root). */
  private static final Map<RemoteConnection, Boolean> OPEN = new WeakHashMap<>();

  private ProjectCommands()
  {
  }

  public static void install()
  {
    CommandTable.register("CreateMacroFile", (t, a) ->
    {
      MdxMacroFileManager m = (MdxMacroFileManager) t;
      MacroInsertionPoint point = a.getEnum("InsertionPoint", MacroInsertionPoint.class);
      String file = a.getString("MacroFileName");
      if (point == null || !allowedPoints(m).contains(point))
      {
        throw new NeoException("CreateMacroFile: insertion point " + point + " is not allowed for this study");
      }
      if (file == null || file.isEmpty())
      {
        throw new NeoException("CreateMacroFile: no macro file name");
      }
      String base = new File(file).getName().replaceFirst("\\.java$", "");
      // made with its insertion point: the manager's children (those of allowed points) are listed as it is made
      MdxMacroFile macro = t.getInProcessServer().create(MdxMacroFile.class, m, Server.uniqueName(m, base),
          Map.of(MdxMacroFile.MACRO_INSERTION_POINT, point, "MacroFileName", file));
      return StudyCommands.answer("MdxMacroFile", macro);
    });
    CommandTable.register("UpdateMacroFiles", (t, a) ->
    {
      MdxMacroFileManager m = (MdxMacroFileManager) t;
      List<?> names = (List<?>) a.get("MacroFileObjectNames");
      List<?> points = (List<?>) a.get("InsertionPoints");
      List<?> files = (List<?>) a.get("MacroFileNames");
      if (names.size() != points.size() || names.size() != files.size())
      {
        throw new NeoException("UpdateMacroFiles: the lists differ in size");
      }
      for (int i = 0; i < names.size(); i++)
      {
        MdxMacroFile macro = (MdxMacroFile) m.getObject(names.get(i).toString());
        if (macro == null)
        {
          throw new NeoException("UpdateMacroFiles: no macro file " + names.get(i));
        }
        NeoProperty p = new NeoProperty();
        p.put("p", points.get(i));
        macro.set(MdxMacroFile.MACRO_INSERTION_POINT, p.getEnum("p", MacroInsertionPoint.class));
        macro.set("MacroFileName", files.get(i).toString());
      }
      m.fireChildrenChanged();
      return null;
    });
    CommandTable.register("MdxMacroFileManager.GetAllowedMacroInsertionPoints", (t, a) ->
    {
      List<MacroInsertionPoint> allowed = allowedPoints((MdxMacroFileManager) t);
      IntVector result = new IntVector();
      for (int v : a.getIntVector("MacroInsertionPoints"))
      {
        for (MacroInsertionPoint p : allowed)
        {
          if (p.getValue() == v)
          {
            result.add(v);
          }
        }
      }
      return StudyCommands.answer("MacroInsertionPoints", result);
    });
    CommandTable.register("MdxArtifactCommands.GetUnreachableArtifacts", (t, a) ->
    {
      NeoProperty answer = StudyCommands.answer("Status", true);
      answer.put("UnreachableArtifacts", unreachable((MdxProject) t));
      return answer;
    });
    CommandTable.register("MdxArtifactCommands.DeleteUnreachableArtifacts", (t, a) ->
    {
      List<String> unreachable = unreachable((MdxProject) t);
      boolean ok = true;
      for (Object o : (List<?>) a.get("ArtifactPaths"))
      {
        ok &= unreachable.contains(o.toString()) && deleteTree(new File(o.toString()).toPath());
      }
      return StudyCommands.answer("Status", ok);
    });
    // No licensing in the stand-in: no license library option is in use.
    CommandTable.register("GetLicenseLibraryOption", (t, a) -> StudyCommands.answer("LicenseOption", ""));
    CommandTable.register("getRemoteConnection", (t, a) ->
        StudyCommands.answer("RemoteConnection", connectionOf((RemoteConnectionManager) t, a)));
    CommandTable.register("ConnectToRemoteServer", (t, a) ->
    {
      RemoteConnectionManager m = (RemoteConnectionManager) t;
      RemoteConnection c = connectionOf(m, a);
      if (c == null)
      {
        c = t.getInProcessServer().create(RemoteConnection.class, m, null);
        c.setProperty(REFERENCED_BY, a.get(REFERENCED_BY));
        c.setProperty("RemoteConnectionManager", m);
      }
      connect(c, a.getString(HOST), a.getInt(PORT));
      return StudyCommands.answer("RemoteConnection", c);
    });
    CommandTable.register("connectToRemoteServer", (t, a) ->
        StudyCommands.answer(STATUS, connect((RemoteConnection) t, a.getString(HOST), a.getInt(PORT))));
    CommandTable.register("isConnectedToRemoteServer", (t, a) -> StudyCommands.answer(STATUS, isOpen(t)));
    CommandTable.register("closeRemoteServerConnection", (t, a) ->
    {
      boolean was;
      synchronized (OPEN)
      {
        was = OPEN.remove(t) != null;
      }
      return StudyCommands.answer(STATUS, was);
    });
    // The "remote" server is the one of this process, which a connection does not shut down.
    CommandTable.register("shutdownRemoteServer", (t, a) -> StudyCommands.answer(STATUS, false));
    CommandTable.register("remoteSendCommand", (t, a) ->
    {
      NeoProperty response;
      if (!isOpen(t))
      {
        response = StudyCommands.answer(STATUS, false);
        response.put("Error", "not connected");
      }
      else
      {
        NeoProperty params = a.getNeoProperty("RemoteParam");
        try
        {
          // The command runs on this process's own server against the connection's root object, so
          // it reaches the local project rather than a server on another machine, as STAR-CCM+
          // would.
          response = new NeoProperty(t.getInProcessServer().execute(t.getRootObject(), a.getString("RemoteCommand"),
              params == null ? new NeoProperty() : params));
          if (!response.containsKey(STATUS))
          {
            response.put(STATUS, true);
          }
        }
        catch (NeoException e)
        {
          response = StudyCommands.answer(STATUS, false);
          response.put("Error", e.getMessage());
        }
      }
      return StudyCommands.answer("RemoteResponse", response);
    });
  }

  // ---- macros

  /** Every insertion point is a step of a design's simulation: none when the study evaluates by surrogates. */
  static List<MacroInsertionPoint> allowedPoints(MdxMacroFileManager m)
  {
    MdxDesignStudy study = m.getStudySettings().getDesignStudy();
    if (study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SURROGATES)
    {
      return List.of();
    }
    return List.of(MacroInsertionPoint.values());
  }

  // ---- artifacts

  /** The folder of the project's artifacts: artifact directory (or the project's folder) / project name. */
  static File projectArtifactDir(MdxProject p)
  {
    String dir = p.getProjectArtifactDirectory();
    return new File(dir.isEmpty() ? p.getSessionDir() : dir, p.getPresentationName());
  }

  /** The folders under the project's artifact folder that belong to no study, and those of studies to no design
   *  (a project never saved has no artifact folder). */
  static StringVector unreachable(MdxProject p)
  {
    StringVector result = new StringVector();
    File[] studies = p.getPresentationName().isEmpty() ? null : projectArtifactDir(p).listFiles(File::isDirectory);
    if (studies == null)
    {
      return result;
    }
    java.util.Arrays.sort(studies);
    for (File s : studies)
    {
      MdxDesignStudy study = p.getDesignStudyManager().getDesignStudy(s.getName());
      if (study == null)
      {
        result.add(s.getPath());
        continue;
      }
      File[] designs = s.listFiles(File::isDirectory);
      if (designs == null)
      {
        continue;
      }
      java.util.Arrays.sort(designs);
      List<File> reachable = new ArrayList<>();
      for (MdxDesign d : study.getDesigns().getObjects())
      {
        reachable.add(DesignSetCommands.designDir(d));
      }
      for (File d : designs)
      {
        if (!reachable.contains(d))
        {
          result.add(d.getPath());
        }
      }
    }
    return result;
  }

  private static boolean deleteTree(Path root)
  {
    try (Stream<Path> paths = Files.walk(root))
    {
      for (Path q : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
      {
        Files.delete(q);
      }
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  // ---- remote connections

  private static RemoteConnection connectionOf(RemoteConnectionManager m, NeoProperty args)
  {
    Object ref = args.getObject(REFERENCED_BY, m.getObjectRegistry());
    for (ClientServerObject c : m.getOwnedObjects())
    {
      if (c instanceof RemoteConnection && c.getClientServerObject(REFERENCED_BY) == ref)
      {
        return (RemoteConnection) c;
      }
    }
    return null;
  }

  /** Opens c if host and port name this process's server (the only server there is). */
  private static boolean connect(RemoteConnection c, String host, int port)
  {
    c.set(HOST, host);
    c.set(PORT, Integer.toString(port));
    boolean here = c.getServer().getServerPort() == port && ("localhost".equals(host)
        || c.getServer().getServerHost().equals(host) || "127.0.0.1".equals(host));
    synchronized (OPEN)
    {
      if (here)
      {
        OPEN.put(c, true);
      }
      else
      {
        OPEN.remove(c);
      }
    }
    return here;
  }

  private static boolean isOpen(ClientServerObject c)
  {
    synchronized (OPEN)
    {
      return OPEN.containsKey(c);
    }
  }
}
