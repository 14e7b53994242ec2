// Stand-in for STAR-CCM+'s NumberOperator: how a number predicate compares a numeric property.
package star.base.query;

public enum NumberOperator
{
  LessThan("less than"),
  GreaterThan("greater than");

  private final String presentationName;

  NumberOperator(String presentationName)
  {
    this.presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return presentationName;
  }

  public boolean test(double value, double bound)
  {
    return this == LessThan ? value < bound : value > bound;
  }
}
