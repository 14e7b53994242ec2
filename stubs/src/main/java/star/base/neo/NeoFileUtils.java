// Stand-in for STAR-CCM+'s NeoFileUtils: file name helpers (extensions, base names, safe names).
package star.base.neo;

import java.io.File;

public final class NeoFileUtils
{
  public static final String PERMISSION_FORM = "You do not have permission to write the file %s.";

  private NeoFileUtils()
  {
  }

  /** The extension of the file's name, without the dot; "" if none. */
  public static String getExtension(File file)
  {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot <= 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
  }

  public static String getDotExtension(String extension)
  {
    return extension.startsWith(".") ? extension : "." + extension;
  }

  public static String getNameMinusExtension(File file)
  {
    String name = file.getName();
    int dot = name.lastIndexOf('.');
    return dot <= 0 ? name : name.substring(0, dot);
  }

  public static String getNameMinusExtension(String path)
  {
    return getNameMinusExtension(new File(path));
  }

  /** The name with every character that is not a letter, digit or underscore replaced by an underscore. */
  public static String sanitizeName(String name)
  {
    return name.replaceAll("[^A-Za-z0-9_]", "_");
  }

  /** The file itself if its name ends with the extension, else the file with the extension appended. */
  public static File addExtension(File file, String extension, boolean ignoreCase)
  {
    String dotExt = getDotExtension(extension);
    String name = file.getName();
    boolean has = ignoreCase ? name.toLowerCase().endsWith(dotExt.toLowerCase()) : name.endsWith(dotExt);
    return has ? file : new File(file.getPath() + dotExt);
  }
}
