// Stand-in server: handlers for the design table commands (rows, values, names, CSV import, column order).
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import star.base.neo.ClientServerObject;
import star.base.neo.IntVector;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.Units;
import star.mdx.*;

public final class DesignTableCommands
{
  /** The value that stands for "no value" in the double columns (the client sends it in place of NaN). */
  static final double DOUBLE_MAX = Double.MAX_VALUE;

  /** The client that edits each table (BeginEdit .. EndEdit). */
  private static final Map<MdxDesignTable, Long> EDITORS = new WeakHashMap<>();

  private DesignTableCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxManualDesignSeed.class, (s, o) -> seedTable(s, (MdxManualDesignSeed) o));
    CommandTable.register("GetDoubleMax", (t, a) -> StudyCommands.answer("DoubleMax", DOUBLE_MAX));
    CommandTable.register("MdxDesignTable.AddNewRow", DesignTableCommands::addNewRow);
    CommandTable.register("MdxDesignTable.SetValue", (t, a) ->
    {
      MdxTableColumn c = a.getObject("MdxTableColumn", t.getObjectRegistry());
      NeoProperty v = a.getNeoProperty("Value");
      setCell((MdxDesignTable) t, c, a.getInt("RowIndex"), v == null ? null : v.get(v.keySet().iterator().next()));
      return null;
    });
    CommandTable.register("MdxDesignTable.SetDesignName", (t, a) ->
    {
      MdxDesignNameColumn c = a.getObject("MdxDesignNameColumn", t.getObjectRegistry());
      setCell((MdxDesignTable) t, c, a.getInt("RowIndex"), a.getString("RowName"));
      return null;
    });
    CommandTable.register("MdxDesignTable.SetResponseFlag", (t, a) ->
    {
      MdxResponseFlagColumn c = a.getObject("MdxResponseFlagColumn", t.getObjectRegistry());
      setCell((MdxDesignTable) t, c, a.getInt("RowIndex"), a.getBoolean("ResponseFlag"));
      return null;
    });
    CommandTable.register("MdxDesignTable.SetAllResponseFlags", (t, a) ->
    {
      MdxDesignTable table = (MdxDesignTable) t;
      MdxResponseFlagColumn c = a.getObject("MdxResponseFlagColumn", t.getObjectRegistry());
      List<Object> values = values(c);
      for (int i = 0; i < values.size(); i++)
      {
        if (!canDisableRow(table, i))
        {
          values.set(i, a.getBoolean("ResponseFlag") ? 1 : 0);
        }
      }
      store(c, values);
      changed(table);
      return null;
    });
    CommandTable.register("MdxDesignTable.DeleteRows", (t, a) ->
    {
      List<Integer> rows = new ArrayList<>();
      for (Object o : (Collection<?>) a.get("DeletedRowIndexes"))
      {
        rows.add(((Number) o).intValue());
      }
      deleteRows((MdxDesignTable) t, rows);
      return null;
    });
    CommandTable.register("MdxDesignTable.ClearTable", (t, a) ->
    {
      MdxDesignTable table = (MdxDesignTable) t;
      List<Integer> rows = new ArrayList<>();
      for (int i = 0; i < table.getInt("NumRows"); i++)
      {
        rows.add(i);
      }
      deleteRows(table, rows);
      return null;
    });
    CommandTable.register("MdxDesignTable.CanDisableRow", (t, a) ->
        StudyCommands.answer("Status", canDisableRow((MdxDesignTable) t, a.getInt("RowIndex"))));
    CommandTable.register("MdxDesignTable.BeginEdit", (t, a) ->
    {
      synchronized (EDITORS)
      {
        Long editor = EDITORS.get(t);
        long client = ((Number) a.get("ClientId")).longValue();
        if (editor != null && editor != client)
        {
          throw new NeoException("The design table is being edited by client " + editor);
        }
        EDITORS.put((MdxDesignTable) t, client);
      }
      return null;
    });
    CommandTable.register("MdxDesignTable.EndEdit", (t, a) ->
    {
      synchronized (EDITORS)
      {
        Long editor = EDITORS.get(t);
        if (editor != null && editor == ((Number) a.get("ClientId")).longValue())
        {
          EDITORS.remove(t);
        }
      }
      return null;
    });
    CommandTable.register("MdxDesignTable.ImportCsvFile", (t, a) ->
        importCsv((MdxDesignTable) t, a.getString("CsvFileName"), a.getBoolean("ImportInSIUnits")));
    CommandTable.register("MdxDesignTable.ImportCsvFileNoResult", (t, a) ->
    {
      NeoProperty answer = importCsv((MdxDesignTable) t, a.getString("CsvFileName"), a.getBoolean("ImportInSIUnits"));
      answer.put("CsvFileName", a.getString("CsvFileName"));
      answer.put("ImportInSIUnits", a.getBoolean("ImportInSIUnits"));
      ((MdxDesignTable) t).notifyCsvFileImported(answer); // the server's message to the client
      return null;
    });
    CommandTable.register("MdxTableColumnManager.UpdateColumnOrder", (t, a) ->
    {
      MdxTableColumnManager m = a.getObject("MdxTableColumnManager", t.getObjectRegistry());
      moveColumn(m, a.getInt("FromIndex"), a.getInt("ToIndex"));
      return null;
    });
  }

  /** A manual seed's table: designs with known responses, each row saying whether its responses count. */
  private static void seedTable(Server s, MdxManualDesignSeed seed)
  {
    MdxDesignTable table = s.createChild(MdxDesignTable.class, seed, "SeedDesignTable");
    table.setProperty("IncludingResponse", true);
    seed.setProperty("NumberOfDesigns", 0);
    MdxDesignTableColumnManager columns = table.getTableColumns();
    MdxDesignStudy study = seed.getDesignStudy();
    for (MdxStudyParameterBase p : study.getStudyParameters().getObjects())
    {
      if (p instanceof MdxStudyParameter)
      {
        MdxStudyParameterColumn c = ProjectTree.column(s, columns, MdxStudyParameterColumn.class, null);
        c.setProperty("ReferencedSource", p);
        c.setProperty("ReferenceUnits", ((MdxStudyParameter) p).getReferenceQuantity().getUnits());
        c.setProperty("ColumnValues", new Vector<Double>());
      }
    }
    ProjectTree.column(s, columns, MdxResponseFlagColumn.class, "ResponseFlag").setProperty("ColumnValues",
        new IntVector());
    for (MdxStudyResponse r : study.getStudyResponses().getObjects())
    {
      MdxStudyResponseColumn c = ProjectTree.column(s, columns, MdxStudyResponseColumn.class, null);
      c.setProperty("ReferencedSource", r);
      c.setProperty("ReferenceUnits", r.getUnits() != null ? r.getUnits() : ProjectTree.units(seed, ""));
      c.setProperty("ColumnValues", new Vector<Double>());
    }
  }

  // ---- rows

  /** The design (of the table's study) made from row, or null: the design whose index is row + 1. */
  static MdxDesign designOfRow(MdxDesignTable table, int row)
  {
    if (table.getParent() instanceof MdxDesignSeed)
    {
      return null;
    }
    for (MdxDesign d : table.getDesignStudy().getDesigns().getObjects())
    {
      if (d.getIndex() == row + 1)
      {
        return d;
      }
    }
    return null;
  }

  /** A row whose design was made is locked: its values are those the design ran with. */
  static boolean canDisableRow(MdxDesignTable table, int row)
  {
    return designOfRow(table, row) != null;
  }

  private static void checkEditable(MdxDesignTable table, int row)
  {
    if (row < 0 || row >= table.getInt("NumRows"))
    {
      throw new NeoException("Design table: no row " + row);
    }
    if (canDisableRow(table, row))
    {
      throw new NeoException("Design table: row " + (row + 1) + " belongs to design "
          + designOfRow(table, row).getPresentationName() + ", which has been run; clear the study first");
    }
  }

  private static NeoProperty addNewRow(ClientServerObject target, NeoProperty args)
  {
    MdxDesignTable table = (MdxDesignTable) target;
    List<MdxTableColumn> given = args.getObjectVector("ColumnKeys", target.getObjectRegistry());
    List<NeoProperty> values = args.getPropertiesVector("RowValues");
    int limit = table.getDesignStudy().getStudySettings().getMaxDesignLimit();
    if (table.getInt("NumRows") >= limit)
    {
      throw new NeoException("Design table: the study allows at most " + limit + " designs");
    }
    boolean responses = args.getBoolean("IncludingResponses");
    List<Object> row = new ArrayList<>();
    for (MdxTableColumn c : table.getTableColumns().getObjects())
    {
      int i = given.indexOf(c);
      Object v = i >= 0 && i < values.size() ? cellValue(values.get(i)) : defaultValue(table, c, responses);
      row.add(v);
    }
    appendRow(table, row);
    changed(table);
    return null;
  }

  private static Object cellValue(NeoProperty p)
  {
    return p.isEmpty() ? null : p.get(p.keySet().iterator().next());
  }

  /** Appends row (one value per column, in column order; null: the column's default). */
  static void appendRow(MdxDesignTable table, List<Object> row)
  {
    List<MdxTableColumn> columns = new ArrayList<>(table.getTableColumns().getObjects());
    int n = table.getInt("NumRows");
    List<List<Object>> stored = new ArrayList<>();
    for (int i = 0; i < columns.size(); i++)
    {
      MdxTableColumn c = columns.get(i);
      List<Object> values = values(c);
      if (hasValues(c))
      {
        pad(table, c, values, n);
        Object v = convert(c, row.get(i) == null ? defaultValue(table, c, false) : row.get(i));
        if (c instanceof MdxDesignNameColumn && values.contains(v))
        {
          throw new NeoException("Design table: the design name " + v + " is already used");
        }
        values.add(v);
      }
      stored.add(values);
    }
    for (int i = 0; i < columns.size(); i++)
    {
      if (hasValues(columns.get(i)))
      {
        store(columns.get(i), stored.get(i));
      }
    }
    table.set("NumRows", n + 1);
  }

  private static void deleteRows(MdxDesignTable table, List<Integer> rows)
  {
    for (int r : rows)
    {
      checkEditable(table, r);
    }
    List<Integer> sorted = new ArrayList<>(new java.util.TreeSet<>(rows));
    sorted.sort(java.util.Collections.reverseOrder());
    int n = table.getInt("NumRows");
    for (MdxTableColumn c : table.getTableColumns().getObjects())
    {
      if (hasValues(c))
      {
        List<Object> values = values(c);
        pad(table, c, values, n);
        for (int r : sorted)
        {
          values.remove(r);
        }
        store(c, values);
      }
    }
    table.set("NumRows", n - sorted.size());
    changed(table);
  }

  private static void setCell(MdxDesignTable table, MdxTableColumn c, int row, Object value)
  {
    checkEditable(table, row);
    if (c == null || c.getParent() != table.getTableColumns() || !hasValues(c))
    {
      throw new NeoException("Design table: not a column of values of this table: " + c);
    }
    List<Object> values = values(c);
    pad(table, c, values, table.getInt("NumRows"));
    Object v = convert(c, value);
    if (c instanceof MdxDesignNameColumn)
    {
      String name = v == null ? "" : v.toString().trim();
      if (name.isEmpty())
      {
        throw new NeoException("Design table: empty design name");
      }
      for (int i = 0; i < values.size(); i++)
      {
        if (i != row && name.equals(values.get(i)))
        {
          throw new NeoException("Design table: the design name " + name + " is already used");
        }
      }
      v = name;
    }
    values.set(row, v);
    store(c, values);
    changed(table);
  }

  /** The column's default for a new row. */
  static Object defaultValue(MdxDesignTable table, MdxTableColumn c, boolean includingResponses)
  {
    if (c instanceof MdxDesignNameColumn)
    {
      List<Object> used = values(c);
      String prefix = table.getDesignStudy().getStudyType().getDesignNamePrefix();
      int i = table.getInt("NumRows") + 1;
      while (used.contains(prefix + i))
      {
        i++;
      }
      return prefix + i;
    }
    if (c instanceof MdxResponseFlagColumn)
    {
      return includingResponses ? 1 : 0;
    }
    if (c instanceof MdxStudyParameterColumn)
    {
      return ((MdxStudyParameterColumn) c).getStudyParameter().getBaselineQuantity().getSIValue();
    }
    if (c instanceof MdxStudyFilePathParameterColumn)
    {
      return ((MdxStudyFilePathParameterColumn) c).getStudyParameter().getReferenceFilePath();
    }
    return DOUBLE_MAX;
  }

  // ---- column values

  static boolean hasValues(MdxTableColumn c)
  {
    return c instanceof MdxTableColumnValueType;
  }

  /** A copy of the stored values of c (ints for flags, SI doubles, strings). */
  static List<Object> values(MdxTableColumn c)
  {
    Object v = c.getProperty("ColumnValues");
    return v instanceof Collection ? new ArrayList<>((Collection<?>) v) : new ArrayList<>();
  }

  private static void pad(MdxDesignTable table, MdxTableColumn c, List<Object> values, int rows)
  {
    while (values.size() < rows)
    {
      values.add(convert(c, defaultValue(table, c, false)));
    }
  }

  private static Object convert(MdxTableColumn c, Object v)
  {
    if (c instanceof MdxResponseFlagColumn)
    {
      return v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).intValue();
    }
    if (c instanceof MdxDesignNameColumn || c instanceof MdxStudyFilePathParameterColumn)
    {
      return v == null ? "" : v.toString();
    }
    if (v instanceof Number)
    {
      return ((Number) v).doubleValue();
    }
    throw new NeoException("Design table: " + v + " is not a number");
  }

  /** Writes values into c in the vector type its getColumnValues reads. */
  @SuppressWarnings("unchecked")
  static void store(MdxTableColumn c, List<Object> values)
  {
    Object v;
    if (c instanceof MdxResponseFlagColumn)
    {
      v = new IntVector((Collection<Integer>) (Collection<?>) values);
    }
    else if (c instanceof MdxDesignNameColumn || c instanceof MdxStudyFilePathParameterColumn)
    {
      v = new StringVector((Collection<String>) (Collection<?>) values);
    }
    else
    {
      v = new Vector<>(values);
    }
    c.set("ColumnValues", v);
  }

  /** Tells the table's listeners that its columns changed (property "TableColumns"). */
  static void changed(MdxDesignTable table)
  {
    Object columns = table.getProperty(MdxDesignTable.TABLE_COLUMNS);
    table.setProperty(MdxDesignTable.TABLE_COLUMNS, null);
    table.set(MdxDesignTable.TABLE_COLUMNS, columns);
    if (table.getParent() instanceof MdxManualDesignSeed)
    {
      table.getParent().set("NumberOfDesigns", table.getInt("NumRows"));
    }
  }

  private static void moveColumn(MdxTableColumnManager m, int from, int to)
  {
    List<MdxTableColumn> columns = new ArrayList<>(m.getObjects());
    if (from < 0 || to < 0 || from >= columns.size() || to >= columns.size())
    {
      throw new NeoException("UpdateColumnOrder: no column " + (from < 0 || from >= columns.size() ? from : to));
    }
    if (columns.get(from).getIsFixed() || columns.get(to).getIsFixed())
    {
      throw new NeoException("UpdateColumnOrder: a fixed column cannot be moved");
    }
    columns.add(to, columns.remove(from));
    for (ClientServerObject c : columns)
    {
      m.removeOwnedObject(c);
    }
    for (ClientServerObject c : columns)
    {
      m.addOwnedObject(c);
    }
    m.fireChildrenChanged();
  }

  // ---- CSV import

  /** CsvImportState of MdxDesignTable: Success 0, FileNotFound 1, FailedToOpen 2, EmptyHeaders 3,
   *  MissingHeaders 4, MissingData 5, ReachMaxDesigns 6, DataNotMatch 7. */
  private static NeoProperty importCsv(MdxDesignTable table, String fileName, boolean inSI)
  {
    File file = table.getRootObject() != null ? table.getRootObject().getAbsoluteFile(fileName) : new File(fileName);
    NeoProperty answer = new NeoProperty();
    answer.put("CsvImportErrorMsg", "");
    if (!file.isFile())
    {
      answer.put("CsvImportState", 1);
      return answer;
    }
    List<List<String>> lines;
    try
    {
      lines = Csv.read(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      answer.put("CsvImportState", 2);
      answer.put("CsvImportErrorMsg", e.getMessage());
      return answer;
    }
    if (lines.isEmpty() || lines.get(0).stream().allMatch(String::isEmpty))
    {
      answer.put("CsvImportState", 3);
      return answer;
    }
    List<String> headers = new ArrayList<>();
    for (String h : lines.get(0))
    {
      headers.add(Csv.stripUnits(h));
    }
    List<MdxTableColumn> columns = new ArrayList<>(table.getTableColumns().getObjects());
    int[] source = new int[columns.size()];
    int state = 0;
    for (int i = 0; i < columns.size(); i++)
    {
      MdxTableColumn c = columns.get(i);
      String name = table.getTableColumns().getColumnPresentationName(c);
      source[i] = hasValues(c) ? headers.indexOf(name) : -1;
      if (source[i] < 0 && c instanceof MdxStudyObjectColumn)
      {
        state = 4;
      }
    }
    List<List<Object>> rows = new ArrayList<>();
    for (int l = 1; l < lines.size(); l++)
    {
      List<String> cells = lines.get(l);
      if (cells.size() == 1 && cells.get(0).isEmpty())
      {
        continue;
      }
      if (cells.size() > headers.size())
      {
        answer.put("CsvImportState", 7);
        answer.put("CsvImportErrorMsg", "line " + (l + 1) + ": " + String.join(",", cells) + "\n");
        return answer;
      }
      List<Object> row = new ArrayList<>();
      for (int i = 0; i < columns.size(); i++)
      {
        String cell = source[i] >= 0 && source[i] < cells.size() ? cells.get(source[i]).trim() : null;
        if (source[i] >= 0 && (cell == null || cell.isEmpty()))
        {
          state = state == 0 ? 5 : state;
          cell = null;
        }
        try
        {
          row.add(cell == null ? null : csvValue(columns.get(i), cell, inSI));
        }
        catch (NumberFormatException e)
        {
          answer.put("CsvImportState", 7);
          answer.put("CsvImportErrorMsg", "line " + (l + 1) + ": " + String.join(",", cells) + "\n");
          return answer;
        }
      }
      rows.add(row);
    }
    int limit = table.getDesignStudy().getStudySettings().getMaxDesignLimit();
    for (List<Object> row : rows)
    {
      if (table.getInt("NumRows") >= limit)
      {
        state = 6;
        break;
      }
      int nameColumn = columns.indexOf(table.getTableColumns().getDesignNameColumn());
      if (nameColumn >= 0 && row.get(nameColumn) != null
          && values(columns.get(nameColumn)).contains(row.get(nameColumn)))
      {
        row.set(nameColumn, null); // a used name: the row gets a new one
      }
      appendRow(table, row);
    }
    changed(table);
    answer.put("CsvImportState", state);
    return answer;
  }

  private static Object csvValue(MdxTableColumn c, String cell, boolean inSI)
  {
    if (c instanceof MdxResponseFlagColumn)
    {
      return cell.equalsIgnoreCase("true") || cell.equals("1") ? 1 : 0;
    }
    if (c instanceof MdxDesignNameColumn || c instanceof MdxStudyFilePathParameterColumn)
    {
      return cell;
    }
    double v = Double.parseDouble(cell);
    Units units = ((MdxStudyObjectColumn) c).getReferenceUnits();
    if (units == null && c instanceof MdxStudyParameterColumn)
    {
      units = ((MdxStudyParameterColumn) c).getStudyParameter().getReferenceQuantity().getUnits();
    }
    return inSI || units == null ? v : units.convertInput(v);
  }
}
