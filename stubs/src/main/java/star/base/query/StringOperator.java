// Stand-in for STAR-CCM+'s StringOperator: how a StringPropertyPredicate compares a string property.
package star.base.query;

public enum StringOperator
{
  Contains("contains"),
  DoesNotContain("does not contain"),
  Matches("matches"),
  DoesNotMatch("does not match"),
  MatchesIgnoreCase("matches (ignore case)"),
  DoesNotMatchIgnoreCase("does not match (ignore case)"),
  StartsWith("starts with"),
  DoesNotStartWith("does not start with"),
  EndsWith("ends with"),
  DoesNotEndWith("does not end with");

  private final String presentationName;

  StringOperator(String presentationName)
  {
    this.presentationName = presentationName;
  }

  public String getPresentationName()
  {
    return presentationName;
  }

  public boolean test(String value, String pattern)
  {
    switch (this)
    {
      case Contains:
        return value.contains(pattern);
      case DoesNotContain:
        return !value.contains(pattern);
      case Matches:
        return value.equals(pattern);
      case DoesNotMatch:
        return !value.equals(pattern);
      case MatchesIgnoreCase:
        return value.equalsIgnoreCase(pattern);
      case DoesNotMatchIgnoreCase:
        return !value.equalsIgnoreCase(pattern);
      case StartsWith:
        return value.startsWith(pattern);
      case DoesNotStartWith:
        return !value.startsWith(pattern);
      case EndsWith:
        return value.endsWith(pattern);
      default:
        return !value.endsWith(pattern);
    }
  }
}
