// Stand-in for STAR-CCM+'s IntegerPropertyPredicate: compares an int property of objects of a type with a bound.
package star.base.query;

public class IntegerPropertyPredicate extends NumberPropertyPredicate<Integer>
{
  public IntegerPropertyPredicate(Class<?> type, String property, NumberOperator operator, int value)
  {
    super(type, property, operator, value);
  }
}
