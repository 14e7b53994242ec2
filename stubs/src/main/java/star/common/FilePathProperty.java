// Stand-in for STAR-CCM+'s FilePathProperty: a server-held file path.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class FilePathProperty extends NamedObject
{
  public static final String FILE_PATH_TAG = "FilePath";

  public FilePathProperty(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getFilePath()
  {
    return getString(FILE_PATH_TAG);
  }
}
