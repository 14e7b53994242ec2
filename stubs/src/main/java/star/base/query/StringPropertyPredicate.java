// Stand-in for STAR-CCM+'s StringPropertyPredicate: tests a string property of objects of a type.
package star.base.query;

import star.base.neo.ClientServerObject;

public class StringPropertyPredicate extends QueryPredicate
{
  private final Class<?> type;
  private final String property;
  private final StringOperator operator;
  private final String value;

  public StringPropertyPredicate(Class<?> type, String property, StringOperator operator, String value)
  {
    this.type = type;
    this.property = property;
    this.operator = operator;
    this.value = value;
  }

  public StringOperator getOperator()
  {
    return operator;
  }

  public String getValue()
  {
    return value;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append("(String");
    word(sb, type.getName());
    word(sb, property);
    sb.append(' ').append(operator.name());
    word(sb, value);
    sb.append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    return type.isInstance(object) && object.hasProperty(property)
        && operator.test(object.getString(property), value);
  }
}
