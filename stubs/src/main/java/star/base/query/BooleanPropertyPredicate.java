// Stand-in for STAR-CCM+'s BooleanPropertyPredicate: tests that a boolean property of objects of a type has a value.
package star.base.query;

import star.base.neo.ClientServerObject;

public class BooleanPropertyPredicate extends QueryPredicate
{
  private final Class<?> type;
  private final String property;
  private final boolean value;

  public BooleanPropertyPredicate(Class<?> type, String property, boolean value)
  {
    this.type = type;
    this.property = property;
    this.value = value;
  }

  public boolean getValue()
  {
    return value;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append("(Boolean");
    word(sb, type.getName());
    word(sb, property);
    sb.append(' ').append(value).append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    return type.isInstance(object) && object.hasProperty(property) && object.getBoolean(property) == value;
  }
}
