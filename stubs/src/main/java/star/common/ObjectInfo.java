// Stand-in for STAR-CCM+'s ObjectInfo: an entry that a selector lists, known by its key string.
package star.common;

public class ObjectInfo
{
  private final String objectKey;

  public ObjectInfo(String objectKey)
  {
    this.objectKey = objectKey;
  }

  public String getObjectKeyAsString()
  {
    return objectKey;
  }

  @Override
  public String toString()
  {
    return objectKey;
  }
}
