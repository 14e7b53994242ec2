// Stand-in for STAR-CCM+'s SerializationUtils: finds a class by name, checked against an expected supertype.
package star.base.query;

public final class SerializationUtils
{
  private SerializationUtils()
  {
  }

  public static <T> Class<? extends T> classForName(String className, Class<T> superType)
  {
    try
    {
      return Class.forName(className, true, superType.getClassLoader()).asSubclass(superType);
    }
    catch (ClassNotFoundException | ClassCastException e)
    {
      throw new IllegalArgumentException("No class " + className + " of type " + superType.getName(), e);
    }
  }
}
