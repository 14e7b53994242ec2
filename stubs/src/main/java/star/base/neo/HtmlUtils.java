// Stand-in for STAR-CCM+'s HtmlUtils: escapes text for HTML.
package star.base.neo;

public final class HtmlUtils
{
  private HtmlUtils()
  {
  }

  public static String htmlEncode(String text)
  {
    if (text == null)
    {
      return "";
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&':
          sb.append("&amp;");
          break;
        case '<':
          sb.append("&lt;");
          break;
        case '>':
          sb.append("&gt;");
          break;
        case '"':
          sb.append("&quot;");
          break;
        case '\'':
          sb.append("&#39;");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }
}
