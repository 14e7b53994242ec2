// Stand-in for STAR-CCM+'s FileStringJoiner: writes file names as one string and reads them back.
package star.coremodule.beaninfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FileStringJoiner
{
  public static final String SEPARATOR = ";";

  private FileStringJoiner()
  {
  }

  public static String joinFilesToString(Collection<File> files)
  {
    List<String> names = new ArrayList<>();
    for (File f : files)
    {
      names.add(f.getPath());
    }
    return String.join(SEPARATOR, names);
  }

  public static List<File> splitStringToFiles(String joined)
  {
    List<File> files = new ArrayList<>();
    if (joined != null)
    {
      for (String part : joined.split(SEPARATOR))
      {
        if (!part.trim().isEmpty())
        {
          files.add(new File(part.trim()));
        }
      }
    }
    return files;
  }
}
