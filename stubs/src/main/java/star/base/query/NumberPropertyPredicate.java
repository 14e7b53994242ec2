// Stand-in for STAR-CCM+'s NumberPropertyPredicate: compares a numeric property of objects of a type with a bound.
package star.base.query;

import star.base.neo.ClientServerObject;

public abstract class NumberPropertyPredicate<T extends Number> extends QueryPredicate
{
  private final Class<?> type;
  private final String property;
  private final NumberOperator operator;
  private final T value;

  protected NumberPropertyPredicate(Class<?> type, String property, NumberOperator operator, T value)
  {
    this.type = type;
    this.property = property;
    this.operator = operator;
    this.value = value;
  }

  public NumberOperator getOperator()
  {
    return operator;
  }

  public T getValue()
  {
    return value;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append(value instanceof Integer ? "(Integer" : "(Double");
    word(sb, type.getName());
    word(sb, property);
    sb.append(' ').append(operator.name()).append(' ').append(value).append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    return type.isInstance(object) && object.hasProperty(property)
        && operator.test(object.getDouble(property), value.doubleValue());
  }
}
