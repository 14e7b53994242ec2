// Stand-in for STAR-CCM+'s SimpleApplicationCreator: makes an application by its (ApplicationConfig) constructor.
package star.coremodule;

public class SimpleApplicationCreator<T extends ApplicationImpl<?, ?>>
{
  private final Class<T> type;

  public SimpleApplicationCreator(Class<T> type)
  {
    this.type = type;
  }

  public Class<T> getApplicationClass()
  {
    return type;
  }

  public T create(ApplicationConfig config)
  {
    try
    {
      return type.getConstructor(ApplicationConfig.class).newInstance(config);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create application " + type.getName(), e);
    }
  }
}
