// Stand-in for STAR-CCM+'s CsvFile: writes a table model to a delimited text file and reads one back.
package star.common.graph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.table.TableModel;

public final class CsvFile
{
  private CsvFile()
  {
  }

  public static void save(File file, TableModel model, String delim, Consumer<String> out)
  {
    if (model instanceof StarTableModel)
    {
      ((StarTableModel) model).synchronizeData();
    }
    String d = (delim == null || delim.isEmpty()) ? "," : delim;
    try (BufferedWriter w = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
    {
      List<String> row = new ArrayList<>();
      for (int c = 0; c < model.getColumnCount(); c++)
      {
        row.add(quote(model.getColumnName(c), d));
      }
      w.write(String.join(d, row));
      w.newLine();
      for (int r = 0; r < model.getRowCount(); r++)
      {
        row.clear();
        for (int c = 0; c < model.getColumnCount(); c++)
        {
          Object v = model.getValueAt(r, c);
          row.add(quote(v == null ? "" : v.toString(), d));
        }
        w.write(String.join(d, row));
        w.newLine();
      }
    }
    catch (IOException e)
    {
      if (out != null)
      {
        out.accept("Error writing " + file.getPath() + ": " + e.getMessage());
      }
      return;
    }
    if (out != null)
    {
      out.accept("Wrote " + model.getRowCount() + " rows to " + file.getPath());
    }
  }

  /** Reads the rows of a delimited file, header row included. */
  public static List<String[]> read(File file, String delim) throws IOException
  {
    String d = (delim == null || delim.isEmpty()) ? "," : delim;
    List<String[]> rows = new ArrayList<>();
    try (BufferedReader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
    {
      StringBuilder pending = null;
      String line;
      while ((line = r.readLine()) != null)
      {
        pending = pending == null ? new StringBuilder(line) : pending.append('\n').append(line);
        if (countQuotes(pending) % 2 == 0)
        {
          rows.add(split(pending.toString(), d));
          pending = null;
        }
      }
      if (pending != null)
      {
        rows.add(split(pending.toString(), d));
      }
    }
    return rows;
  }

  private static String quote(String s, String d)
  {
    if (s.contains(d) || s.contains("\"") || s.contains("\n") || s.contains("\r"))
    {
      return "\"" + s.replace("\"", "\"\"") + "\"";
    }
    return s;
  }

  private static int countQuotes(CharSequence s)
  {
    int n = 0;
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) == '"')
      {
        n++;
      }
    }
    return n;
  }

  private static String[] split(String line, String d)
  {
    List<String> cells = new ArrayList<>();
    StringBuilder cell = new StringBuilder();
    boolean quoted = false;
    int i = 0;
    while (i < line.length())
    {
      char ch = line.charAt(i);
      if (quoted)
      {
        if (ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
        {
          cell.append('"');
          i += 2;
          continue;
        }
        if (ch == '"')
        {
          quoted = false;
        }
        else
        {
          cell.append(ch);
        }
        i++;
      }
      else if (ch == '"')
      {
        quoted = true;
        i++;
      }
      else if (line.startsWith(d, i))
      {
        cells.add(cell.toString());
        cell.setLength(0);
        i += d.length();
      }
      else
      {
        cell.append(ch);
        i++;
      }
    }
    cells.add(cell.toString());
    return cells.toArray(new String[0]);
  }
}
