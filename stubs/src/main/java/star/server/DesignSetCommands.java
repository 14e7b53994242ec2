// Stand-in server: handlers for design sets (create, CSV export/compare, table columns) and designs (current, folder).
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.query.CompoundOperator;
import star.base.query.CompoundPredicate;
import star.base.query.Query;
import star.common.Units;
import star.mdx.*;

public final class DesignSetCommands
{
  private static final String TABLE_COLUMNS = "TableColumns";

  private DesignSetCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxDesignSet.class, (s, o) -> tableColumns(s, (MdxDesignSet) o));
    Server.addInitializer(MdxStudyParameterBase.class, (s, o) -> addColumns(s, o));
    Server.addInitializer(MdxStudyResponse.class, (s, o) -> addColumns(s, o));
    CommandTable.register("CreateDesignSet", (t, a) ->
        StudyCommands.answer("DesignSet", createDesignSet((MdxDesignSetManager) t, a.getBoolean("UsingQuery"), null)));
    CommandTable.register("CreateDesignSetNoResult", (t, a) ->
    {
      createDesignSet((MdxDesignSetManager) t, a.getBoolean("UsingQuery"), null);
      return null;
    });
    CommandTable.register("CreateDesignSetWithDesignsNoResult", (t, a) ->
    {
      createDesignSet((MdxDesignSetManager) t, false, a.getObjectVector("MdxDesigns", t.getObjectRegistry()));
      return null;
    });
    CommandTable.register("MdxDesignSet.ExportCsvFile", (t, a) ->
    {
      MdxDesignSet set = a.containsKey("MdxDesignSet") ? a.getObject("MdxDesignSet", t.getObjectRegistry())
          : (MdxDesignSet) t;
      File file = file(set, a.getString("filename"));
      try
      {
        Files.write(file.toPath(), csv(set), StandardCharsets.UTF_8);
      }
      catch (IOException e)
      {
        throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
      }
      set.getDesignStudy().getMdxProject().println("Exported design set " + set.getPresentationName() + " to " + file);
      return null;
    });
    CommandTable.register("MdxDesignSet.CompareCsvFile", (t, a) ->
    {
      MdxDesignSet set = (MdxDesignSet) t;
      File file = file(set, a.getString("filename"));
      boolean same;
      try
      {
        same = sameCsv(Csv.read(csv(set)), Csv.read(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)));
      }
      catch (IOException e)
      {
        same = false;
      }
      return StudyCommands.answer("Result", same);
    });
    CommandTable.register("MdxDesignManager.ResetCurrentDesign", (t, a) ->
    {
      t.set("CurrentDesign", null);
      return null;
    });
    CommandTable.register("MdxDesignManager.UpdateUsingSelectedDesigns", (t, a) ->
    {
      List<MdxDesign> selected = a.getObjectVector("MdxDesignList", t.getObjectRegistry());
      if (selected.size() == 1)
      {
        t.set("CurrentDesign", selected.get(0));
      }
      return null;
    });
    CommandTable.register("MdxDesign.GetDirPath", (t, a) ->
        StudyCommands.answer("MdxDesign.GetDirPath", designDir((MdxDesign) t).getPath()));
    // The stand-in runs no bisections; a design is marked by the tag BisectFailed when one could not be completed.
    CommandTable.register("MdxDesignCommands.IsBisectFailed", (t, a) -> StudyCommands.answer("Status",
        t.getBoolean("BisectFailed")));
    CommandTable.register("MdxObjectError.GetAssociatedDesignStudy", (t, a) ->
    {
      ClientServerObject o = ((MdxObjectError) t).getAttachTo();
      while (o != null && !(o instanceof MdxDesignStudy))
      {
        o = o.getParent();
      }
      return StudyCommands.answer("MdxDesignStudy", o);
    });
  }

  // ---- design sets

  static MdxDesignSet createDesignSet(MdxDesignSetManager sets, boolean usingQuery, Collection<MdxDesign> designs)
  {
    MdxUserDesignSet set = ProjectTree.designSet(sets.getInProcessServer(), sets, MdxUserDesignSet.class,
        Server.uniqueName(sets, "Design Set"));
    if (usingQuery)
    {
      // an empty And selects every design until edited, as a saved and reopened set reads it
      set.getDesignGroup().setQuery(new Query(new CompoundPredicate(CompoundOperator.And, List.of())));
    }
    else if (designs != null)
    {
      set.getDesignGroup().setObjects(designs);
    }
    StudyExecution.updateDesignSets(sets.getDesignStudy());
    return set;
  }

  /** The columns of a new design set: number, name, state, performance, the study's parameters and responses. */
  private static void tableColumns(Server s, MdxDesignSet set)
  {
    MdxDesignSetTableColumnManager columns = s.createChild(MdxDesignSetTableColumnManager.class, set, TABLE_COLUMNS);
    for (String name : List.of("DesignNumber", "DesignName", "DesignState", MdxDesignSetTableColumnManager.PERFORMANCE))
    {
      ProjectTree.column(s, columns, MdxTableColumn.class, name);
    }
    MdxDesignStudy study = set.getDesignStudy();
    if (study == null || study.getStudyParameters() == null)
    {
      return;
    }
    for (MdxStudyParameterBase p : study.getStudyParameters().getObjects())
    {
      sourceColumn(s, columns, p);
    }
    for (MdxStudyResponse r : study.getStudyResponses().getObjects())
    {
      sourceColumn(s, columns, r);
    }
  }

  private static void sourceColumn(Server s, MdxTableColumnManager columns, ClientServerObject source)
  {
    MdxTableColumn c = ProjectTree.column(s, columns, MdxTableColumn.class, null);
    c.setProperty("ReferencedSource", source);
    c.setProperty("IsFixed", false);
  }

  /** A new study parameter or response gets a column in each design set of its study. */
  private static void addColumns(Server s, ClientServerObject source)
  {
    ClientServerObject manager = source.getParent();
    if (!(manager instanceof MdxStudyParameterManager || manager instanceof MdxStudyResponseManager)
        || !(manager.getParent() instanceof MdxDesignStudy))
    {
      return;
    }
    for (MdxDesignSet set : ((MdxDesignStudy) manager.getParent()).getDesignSets().getObjects())
    {
      if (set.getTableColumns() != null)
      {
        sourceColumn(s, set.getTableColumns(), source);
        set.getTableColumns().fireChildrenChanged();
      }
    }
  }

  /** Drops the columns of the design sets of study that refer to the removed objects. */
  static void dropColumns(MdxDesignStudy study, Collection<?> removed)
  {
    for (MdxDesignSet set : study.getDesignSets().getObjects())
    {
      if (set.getTableColumns() == null)
      {
        continue;
      }
      for (MdxTableColumn c : set.getTableColumns().getObjects())
      {
        if (removed.contains(c.getReferencedSource()))
        {
          study.getInProcessServer().delete(c);
        }
      }
    }
  }

  private static File file(ClientServerObject any, String name)
  {
    if (name == null || name.isEmpty())
    {
      throw new NeoException("No file name");
    }
    return any.getRootObject().getAbsoluteFile(name);
  }

  /** The design set as CSV: Design#, Name, State, Performance, each parameter and response (in reference units). */
  static List<String> csv(MdxDesignSet set)
  {
    MdxDesignStudy study = set.getDesignStudy();
    List<MdxStudyParameterBase> params = new ArrayList<>(study.getStudyParameters().getObjects());
    List<MdxStudyResponse> responses = new ArrayList<>(study.getStudyResponses().getObjects());
    List<String> header = new ArrayList<>(List.of("Design#", "Name", "State", "Performance"));
    for (MdxStudyParameterBase p : params)
    {
      header.add(withUnits(p.getPresentationName(), p instanceof MdxStudyParameter
          ? ((MdxStudyParameter) p).getReferenceQuantity().getUnits() : null));
    }
    for (MdxStudyResponse r : responses)
    {
      header.add(withUnits(r.getPresentationName(), r.getReferenceReport() == null ? null
          : r.getReferenceReport().getUnits()));
    }
    List<String> lines = new ArrayList<>();
    lines.add(Csv.line(header));
    for (MdxDesign d : set.getDesigns())
    {
      List<String> row = new ArrayList<>();
      row.add(Integer.toString(d.getIndex()));
      row.add(d.getPresentationName());
      row.add(d.getDesignState().name());
      double perf = d.getDouble(MdxDesign.PERFORMANCE_VALUE_TAG);
      row.add(perf == MdxDesign.DEFAULT_PERFORMANCE ? "" : Double.toString(perf));
      for (MdxStudyParameterBase p : params)
      {
        String v = "";
        for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
        {
          if (dp.hasStudyParameter() == p && dp instanceof MdxDesignParameter)
          {
            v = Double.toString(((MdxDesignParameter) dp).getQuantity().getRawValue());
          }
        }
        row.add(v);
      }
      for (MdxStudyResponse r : responses)
      {
        String v = "";
        for (MdxDesignReport dr : d.getDesignReports().getObjects())
        {
          if (dr.hasStudyResponse() == r)
          {
            v = Double.toString(dr.getQuantity().getRawValue());
          }
        }
        row.add(v);
      }
      lines.add(Csv.line(row));
    }
    return lines;
  }

  private static String withUnits(String name, Units units)
  {
    String u = units == null ? "" : units.getPresentationName();
    return u.isEmpty() ? name : name + " (" + u + ")";
  }

  /** Same cells; numbers equal to a relative 1e-6. */
  static boolean sameCsv(List<List<String>> a, List<List<String>> b)
  {
    a.removeIf(l -> l.size() == 1 && l.get(0).trim().isEmpty());
    b.removeIf(l -> l.size() == 1 && l.get(0).trim().isEmpty());
    if (a.size() != b.size())
    {
      return false;
    }
    for (int i = 0; i < a.size(); i++)
    {
      List<String> x = a.get(i);
      List<String> y = b.get(i);
      if (x.size() != y.size())
      {
        return false;
      }
      for (int j = 0; j < x.size(); j++)
      {
        if (!sameCell(x.get(j).trim(), y.get(j).trim()))
        {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean sameCell(String x, String y)
  {
    if (x.equals(y))
    {
      return true;
    }
    try
    {
      double u = Double.parseDouble(x);
      double v = Double.parseDouble(y);
      return Math.abs(u - v) <= 1e-6 * Math.max(Math.abs(u), Math.abs(v));
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  // ---- designs

  /** The folder of a design's files: project artifact folder / project / study / design. */
  static File designDir(MdxDesign design)
  {
    MdxDesignStudy study = design.getDesignManager().getDesignStudy();
    MdxProject project = study.getMdxProject();
    String dir = project.getProjectArtifactDirectory();
    File base = new File(dir.isEmpty() ? project.getSessionDir() : dir, project.getPresentationName());
    String relative = design.getDirRelativePath();
    return new File(new File(base, study.getPresentationName()),
        relative.isEmpty() ? design.getPresentationName() : relative);
  }
}
