// Stand-in for STAR-CCM+'s TableDataExport: an object whose table can be written to a delimited file.
package star.common;

import java.io.File;

public interface TableDataExport
{
  void export(String filePath, String delim);

  void export(File file, String delim);
}
