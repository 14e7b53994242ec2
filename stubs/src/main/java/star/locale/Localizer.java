// Stand-in for STAR-CCM+'s Localizer: reads the @StarField text of the calling class's field.
package star.locale;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import star.locale.annotation.StarField;

public final class Localizer
{
  private static final Map<String, String> BRANDING = Map.of(
      "MDX_DESIGN_MANAGER", "Design Manager",
      "STAR_CCM_PRODUCT_NAME", "Simcenter STAR-CCM+",
      "STAR_CCM_ECO_L_PRODUCT_NAME", "Simcenter STAR-CCM+",
      "RT_JOB_MANAGER", "Job Manager");

  private static final Pattern BRAND = Pattern.compile("\\$\\{Branding\\.([A-Z_]+)\\}");

  private Localizer()
  {
  }

  public static String getField(String key)
  {
    Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
    try
    {
      StarField text = caller.getDeclaredField(key).getAnnotation(StarField.class);
      return text == null ? key : brand(text.value());
    }
    catch (NoSuchFieldException e)
    {
      return key;
    }
  }

  /** The text with its ${Branding.X} names replaced. */
  public static String brand(String text)
  {
    Matcher m = BRAND.matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find())
    {
      m.appendReplacement(sb, Matcher.quoteReplacement(BRANDING.getOrDefault(m.group(1), m.group(1))));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
