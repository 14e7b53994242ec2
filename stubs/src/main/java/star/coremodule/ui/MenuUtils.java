// Stand-in for STAR-CCM+'s MenuUtils: shortens labels for menus.
package star.coremodule.ui;

public final class MenuUtils
{
  public static final int MAX_LENGTH = 40;

  /** Where a too long label is cut. */
  public enum ClippingOption
  {
    START, MIDDLE, END
  }

  private MenuUtils()
  {
  }

  public static String getMenuPresentationName(String label, ClippingOption clip)
  {
    if (label == null || label.length() <= MAX_LENGTH)
    {
      return label;
    }
    int keep = MAX_LENGTH - 3;
    switch (clip)
    {
      case START:
        return "..." + label.substring(label.length() - keep);
      case MIDDLE:
        return label.substring(0, keep / 2) + "..." + label.substring(label.length() - (keep - keep / 2));
      default:
        return label.substring(0, keep) + "...";
    }
  }
}
