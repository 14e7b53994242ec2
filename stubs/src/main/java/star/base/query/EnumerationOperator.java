// Stand-in for STAR-CCM+'s EnumerationOperator: how an EnumerationPropertyPredicate compares an enum property.
package star.base.query;

public enum EnumerationOperator
{
  Equals("equals");

  private final String presentationName;

  EnumerationOperator(String presentationName)
  {
    this.presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return presentationName;
  }
}
