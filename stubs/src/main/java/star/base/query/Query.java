// Stand-in for STAR-CCM+'s Query: selects the objects that its predicate accepts; saved as text of its own.
package star.base.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.common.DoubleWithUnits;

public class Query
{
  private final QueryPredicate predicate;

  public Query(QueryPredicate predicate)
  {
    this.predicate = predicate;
  }

  /** Reads the text form written by toString(), e.g. (And (Name Contains "a") (Double "x.D" "P" LessThan 2.0)). */
  public Query(String text)
  {
    Parser p = new Parser(text);
    this.predicate = p.predicate();
  }

  public QueryPredicate getPredicate()
  {
    return predicate;
  }

  public <T extends ClientServerObject> List<T> select(Collection<T> objects)
  {
    List<T> selected = new ArrayList<>();
    for (T o : objects)
    {
      if (predicate == null || predicate.test(o))
      {
        selected.add(o);
      }
    }
    return selected;
  }

  @Override
  public String toString()
  {
    if (predicate == null)
    {
      return "(And)";
    }
    StringBuilder sb = new StringBuilder();
    predicate.write(sb);
    return sb.toString();
  }

  private static final class Parser
  {
    private final String text;
    private int pos;

    Parser(String text)
    {
      this.text = text;
    }

    QueryPredicate predicate()
    {
      expect('(');
      String kind = token();
      QueryPredicate p;
      switch (kind)
      {
        case "And":
          List<QueryPredicate> list = new ArrayList<>();
          while (peek() == '(')
          {
            list.add(predicate());
          }
          p = new CompoundPredicate(CompoundOperator.And, list);
          break;
        case "AncestorOf":
          p = new RelationshipPredicate(RelationshipOperator.AncestorOf, predicate());
          break;
        case "Name":
          p = new NamePredicate(NameOperator.valueOf(token()), token());
          break;
        case "Type":
          p = new TypePredicate(type(token()));
          break;
        case "String":
          p = new StringPropertyPredicate(type(token()), token(), StringOperator.valueOf(token()), token());
          break;
        case "Boolean":
          p = new BooleanPropertyPredicate(type(token()), token(), Boolean.parseBoolean(token()));
          break;
        case "Enumeration":
          p = new EnumerationPropertyPredicate(type(token()), token(), EnumerationOperator.valueOf(token()),
              constant(type(token()), token()));
          break;
        case "Integer":
          p = new IntegerPropertyPredicate(type(token()), token(), NumberOperator.valueOf(token()),
              Integer.parseInt(token()));
          break;
        case "Double":
          p = new DoublePropertyPredicate(type(token()), token(), NumberOperator.valueOf(token()),
              Double.parseDouble(token()));
          break;
        case "Quantity":
          p = new ScalarPhysicalQuantityPropertyPredicate(type(token()), token(), NumberOperator.valueOf(token()),
              new DoubleWithUnits(Double.parseDouble(token()), null));
          break;
        default:
          throw new IllegalArgumentException("Unknown query predicate " + kind + " in " + text);
      }
      expect(')');
      return p;
    }

    private char peek()
    {
      while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      {
        pos++;
      }
      if (pos >= text.length())
      {
        throw new IllegalArgumentException("Query text ends early: " + text);
      }
      return text.charAt(pos);
    }

    private void expect(char c)
    {
      if (peek() != c)
      {
        throw new IllegalArgumentException("Expected " + c + " at " + pos + " in " + text);
      }
      pos++;
    }

    /** A quoted string (with \ escapes) or a bare word. */
    private String token()
    {
      StringBuilder sb = new StringBuilder();
      if (peek() == '"')
      {
        pos++;
        while (text.charAt(pos) != '"')
        {
          char c = text.charAt(pos++);
          sb.append(c == '\\' ? text.charAt(pos++) : c);
        }
        pos++;
        return sb.toString();
      }
      while (pos < text.length() && !Character.isWhitespace(text.charAt(pos)) && text.charAt(pos) != '('
          && text.charAt(pos) != ')')
      {
        sb.append(text.charAt(pos++));
      }
      return sb.toString();
    }

    private static Class<?> type(String name)
    {
      try
      {
        return Class.forName(name, false, Query.class.getClassLoader());
      }
      catch (ClassNotFoundException e)
      {
        try
        {
          return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
        }
        catch (ClassNotFoundException e2)
        {
          throw new IllegalArgumentException("No class " + name, e2);
        }
      }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Enum<?> constant(Class<?> type, String name)
    {
      return Enum.valueOf((Class) type, name);
    }
  }
}
