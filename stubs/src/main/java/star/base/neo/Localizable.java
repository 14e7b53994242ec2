// Stand-in for STAR-CCM+'s Localizable: something with a name to show to the user.
package star.base.neo;

public interface Localizable
{
  String getPresentationName();

  default String getTooltipText()
  {
    return getPresentationName();
  }
}
