// Stand-in server: plain CSV reading and writing (quoted cells, commas) for the import and export commands.
package star.server;

import java.util.ArrayList;
import java.util.List;

final class Csv
{
  private Csv()
  {
  }

  /** The cells of each line. */
  static List<List<String>> read(List<String> lines)
  {
    List<List<String>> rows = new ArrayList<>();
    for (String line : lines)
    {
      List<String> cells = new ArrayList<>();
      StringBuilder cell = new StringBuilder();
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++)
      {
        char ch = line.charAt(i);
        if (quoted)
        {
          if (ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
          {
            cell.append('"');
            i++;
          }
          else if (ch == '"')
          {
            quoted = false;
          }
          else
          {
            cell.append(ch);
          }
        }
        else if (ch == '"')
        {
          quoted = true;
        }
        else if (ch == ',')
        {
          cells.add(cell.toString());
          cell.setLength(0);
        }
        else
        {
          cell.append(ch);
        }
      }
      cells.add(cell.toString());
      rows.add(cells);
    }
    return rows;
  }

  /** One line of cells, quoted where needed. */
  static String line(List<String> cells)
  {
    StringBuilder sb = new StringBuilder();
    for (String c : cells)
    {
      if (sb.length() > 0)
      {
        sb.append(',');
      }
      if (c.contains(",") || c.contains("\"") || c.startsWith(" ") || c.endsWith(" "))
      {
        sb.append('"').append(c.replace("\"", "\"\"")).append('"');
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** "Length (mm)" -> "Length". */
  static String stripUnits(String header)
  {
    String h = header.trim();
    return h.endsWith(")") && h.contains(" (") ? h.substring(0, h.lastIndexOf(" (")) : h;
  }
}
