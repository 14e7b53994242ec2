// Stand-in for STAR-CCM+'s ObjectNameFactory: a class's display name (@StarBean display, else simple name).
package star.common;

import star.locale.Localizer;
import star.locale.annotation.StarBean;

public final class ObjectNameFactory
{
  private static final ObjectNameFactory INSTANCE = new ObjectNameFactory();

  private ObjectNameFactory()
  {
  }

  public static ObjectNameFactory getInstance()
  {
    return INSTANCE;
  }

  public String getPresentationNameForClass(String className)
  {
    try
    {
      Class<?> c = Class.forName(className);
      StarBean bean = c.getAnnotation(StarBean.class);
      return bean != null && !bean.display().isEmpty() ? Localizer.brand(bean.display()) : c.getSimpleName();
    }
    catch (ClassNotFoundException e)
    {
      return className.substring(className.lastIndexOf('.') + 1);
    }
  }
}
