// Stand-in for STAR-CCM+'s SerializableEnum: an enum sent to the server by its int value.
package star.base.neo;

public interface SerializableEnum
{
  int getValue();

  final class Utils
  {
    private Utils()
    {
    }

    /** The constant of type whose getValue() is value, or null. */
    public static <E extends SerializableEnum> E getElement(Class<E> type, int value)
    {
      for (E e : type.getEnumConstants())
      {
        if (e.getValue() == value)
        {
          return e;
        }
      }
      return null;
    }
  }
}
