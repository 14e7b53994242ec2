// Stand-in for STAR-CCM+'s DoublePropertyPredicate: compares a double property of objects of a type with a bound.
package star.base.query;

public class DoublePropertyPredicate extends NumberPropertyPredicate<Double>
{
  public DoublePropertyPredicate(Class<?> type, String property, NumberOperator operator, double value)
  {
    super(type, property, operator, value);
  }
}
