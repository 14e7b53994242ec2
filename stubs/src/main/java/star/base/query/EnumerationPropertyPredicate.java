// Stand-in for STAR-CCM+'s EnumerationPropertyPredicate: tests an enum property of objects of a type.
package star.base.query;

import star.base.neo.ClientServerObject;
import star.base.neo.SerializableEnum;

public class EnumerationPropertyPredicate extends QueryPredicate
{
  private final Class<?> type;
  private final String property;
  private final EnumerationOperator operator;
  private final Enum<?> value;

  public EnumerationPropertyPredicate(Class<?> type, String property, EnumerationOperator operator, Enum<?> value)
  {
    this.type = type;
    this.property = property;
    this.operator = operator;
    this.value = value;
  }

  public EnumerationOperator getOperator()
  {
    return operator;
  }

  public Enum<?> getValue()
  {
    return value;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append("(Enumeration");
    word(sb, type.getName());
    word(sb, property);
    sb.append(' ').append(operator.name());
    word(sb, value.getDeclaringClass().getName());
    word(sb, value.name());
    sb.append(')');
  }

  /** Equals: the stored value is the constant itself, its name, or its ordinal/serial value. */
  @Override
  public boolean test(ClientServerObject object)
  {
    if (!type.isInstance(object) || !object.hasProperty(property))
    {
      return false;
    }
    Object v = object.getProperty(property);
    if (v instanceof Number)
    {
      return object.getInt(property) == serial(value);
    }
    return value.equals(v) || value.name().equals(String.valueOf(v));
  }

  private static int serial(Enum<?> e)
  {
    return e instanceof SerializableEnum ? ((SerializableEnum) e).getValue() : e.ordinal();
  }
}
