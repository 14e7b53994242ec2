// Stand-in for STAR-CCM+'s NeoJournal: the macro journal of a root object; writes Java macro text.
package star.base.neo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NeoJournal
{
  private final ClientServerObject root;

  private NeoJournal(ClientServerObject root)
  {
    this.root = root;
  }

  /** The directory for new macro files: none is set in-process, so null (the session's directory). */
  public static File getDefaultJournalDir()
  {
    return null;
  }

  public static NeoJournal getJournal(ClientServerObject root)
  {
    return new NeoJournal(root);
  }

  /** The statements journaled on the root's server so far. */
  private List<String> getLines()
  {
    if (root == null || root.getInProcessServer() == null)
    {
      return new ArrayList<>();
    }
    return root.getInProcessServer().getJournal();
  }

  /**
   * Starts recording a macro file (a Java class named after the file): the statements journaled so far
   * (includeHistory) and every one journaled from now on, until the file is deleted. overwrite replaces an
   * existing file, else an existing file is kept and nothing is recorded.
   */
  public void createMacroJournalFile(File file, boolean overwrite, boolean includeHistory)
  {
    if (file.exists() && !overwrite)
    {
      return;
    }
    int from = includeHistory ? 0 : getLines().size();
    write(file, from);
    if (root != null && root.getInProcessServer() != null)
    {
      root.getInProcessServer().addJournalObserver(new Runnable()
      {
        @Override
        public void run()
        {
          if (file.exists())
          {
            write(file, from);
          }
          else
          {
            root.getInProcessServer().removeJournalObserver(this);
          }
        }
      });
    }
  }

  private void write(File file, int from)
  {
    List<String> lines = getLines();
    try
    {
      Files.writeString(file.toPath(), macroText(file, lines.subList(Math.min(from, lines.size()), lines.size())),
          StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write macro file " + file + ": " + e.getMessage());
    }
  }

  private String macroText(File file, List<String> lines)
  {
    String name = file.getName().replaceFirst("\\.java$", "").replaceAll("\\W", "_");
    StringBuilder sb = new StringBuilder();
    sb.append("// Simcenter STAR-CCM+ macro: ").append(file.getName()).append('\n');
    sb.append("package macro;\n\n");
    sb.append("import star.base.neo.*;\n");
    sb.append("import star.common.*;\n");
    sb.append("import star.mdx.*;\n\n");
    sb.append("public class ").append(name).append(" extends MdxMacro\n{\n");
    sb.append("  public void execute()\n  {\n");
    String symbol = root == null ? "" : root.asJournalSymbol();
    if (symbol.matches("[A-Za-z_]\\w*"))
    {
      String type = root.getJournalClassName();
      String value = root.asJournal();
      sb.append("    ").append(type).append(' ').append(symbol).append(" = ")
          .append(value.equals(symbol) ? "(" + type + ") getActiveRootObject()" : value).append(";\n");
    }
    for (String line : lines)
    {
      sb.append("    ").append(line).append('\n');
    }
    sb.append("  }\n}\n");
    return sb.toString();
  }

  /** The Java text of a plain value: a literal, a class, an enum constant or a journable argument. */
  static String literal(Object value, NeoJournal journal)
  {
    if (value == null)
    {
      return "null";
    }
    if (value instanceof NeoJournableArgument)
    {
      return ((NeoJournableArgument) value).asJournal(journal);
    }
    if (value instanceof String)
    {
      return stringLiteral((String) value);
    }
    if (value instanceof Double || value instanceof Float)
    {
      return doubleLiteral(((Number) value).doubleValue());
    }
    if (value instanceof Long)
    {
      return value + "L";
    }
    if (value instanceof Number || value instanceof Boolean)
    {
      return value.toString();
    }
    if (value instanceof Enum)
    {
      Enum<?> e = (Enum<?>) value;
      return typeName(e.getDeclaringClass()) + "." + e.name();
    }
    if (value instanceof Class)
    {
      return typeName((Class<?>) value) + ".class";
    }
    return stringLiteral(value.toString());
  }

  /** The Java text of a property value, or null if it has none here (collections, maps, arrays, other objects). */
  static String valueText(Object value)
  {
    if (value instanceof ClientServerObjectKey)
    {
      value = ((ClientServerObjectKey) value).getObject();
    }
    if (value instanceof ClientServerObject && ((ClientServerObject) value).getRootObject() == null)
    {
      return null;
    }
    if (value == null || value instanceof NeoJournableArgument || value instanceof String || value instanceof Number
        || value instanceof Boolean || value instanceof Enum || value instanceof Class)
    {
      return literal(value, null);
    }
    return null;
  }

  static String list(Collection<?> values, NeoJournal journal)
  {
    StringBuilder sb = new StringBuilder();
    for (Object v : values)
    {
      sb.append(sb.length() == 0 ? "" : ", ").append(literal(v, journal));
    }
    return sb.toString();
  }

  static String typeName(Class<?> type)
  {
    String name = type.getCanonicalName();
    return name == null ? type.getName() : name;
  }

  static String doubleLiteral(double v)
  {
    if (Double.isNaN(v))
    {
      return "Double.NaN";
    }
    if (Double.isInfinite(v))
    {
      return v > 0 ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY";
    }
    return Double.toString(v);
  }

  static String stringLiteral(String s)
  {
    StringBuilder sb = new StringBuilder("\"");
    for (char c : s.toCharArray())
    {
      switch (c)
      {
        case '"':
          sb.append("\\\"");
          break;
        case '\\':
          sb.append("\\\\");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '\t':
          sb.append("\\t");
          break;
        default:
          if (c < 0x20)
          {
            sb.append(String.format("\\u%04x", (int) c));
          }
          else
          {
            sb.append(c);
          }
      }
    }
    return sb.append('"').toString();
  }
}
