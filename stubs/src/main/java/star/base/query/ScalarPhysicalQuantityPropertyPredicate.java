// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityPropertyPredicate: compares a quantity property (in SI) with a bound.
package star.base.query;

import star.base.neo.ClientServerObject;
import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantity;

public class ScalarPhysicalQuantityPropertyPredicate extends QueryPredicate
{
  private final Class<?> type;
  private final String property;
  private final NumberOperator operator;
  private final DoubleWithUnits value;

  public ScalarPhysicalQuantityPropertyPredicate(Class<?> type, String property, NumberOperator operator,
      DoubleWithUnits value)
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

  public DoubleWithUnits getValue()
  {
    return value;
  }

  /** The bound is written in SI, and read back without units. */
  @Override
  void write(StringBuilder sb)
  {
    sb.append("(Quantity");
    word(sb, type.getName());
    word(sb, property);
    sb.append(' ').append(operator.name()).append(' ').append(value.getSIValue()).append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    if (!type.isInstance(object) || !object.hasProperty(property))
    {
      return false;
    }
    Object v = object.getProperty(property);
    double si = v instanceof DoubleWithUnits ? ((DoubleWithUnits) v).getSIValue()
        : v instanceof ScalarPhysicalQuantity ? ((ScalarPhysicalQuantity) v).getSIValue() : object.getDouble(property);
    return operator.test(si, value.getSIValue());
  }
}
