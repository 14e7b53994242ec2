// Stand-in for STAR-CCM+'s NameOperator: how a NamePredicate compares an object's name.
package star.base.query;

public enum NameOperator
{
  Contains("contains"),
  DoesNotContain("does not contain"),
  Matches("matches"),
  DoesNotMatch("does not match"),
  StartsWith("starts with"),
  DoesNotStartWith("does not start with"),
  EndsWith("ends with"),
  DoesNotEndWith("does not end with");

  private final String presentationName;

  NameOperator(String presentationName)
  {
    this.presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return presentationName;
  }

  public boolean test(String name, String pattern)
  {
    switch (this)
    {
      case Contains:
        return name.contains(pattern);
      case DoesNotContain:
        return !name.contains(pattern);
      case Matches:
        return name.equals(pattern);
      case DoesNotMatch:
        return !name.equals(pattern);
      case StartsWith:
        return name.startsWith(pattern);
      case DoesNotStartWith:
        return !name.startsWith(pattern);
      case EndsWith:
        return name.endsWith(pattern);
      default:
        return !name.endsWith(pattern);
    }
  }
}
