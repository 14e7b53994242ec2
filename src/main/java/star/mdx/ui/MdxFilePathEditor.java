package star.mdx.ui;

import java.io.File;
import java.nio.file.Path;

import star.coremodule.beaninfo.ServerFileEditor;

/**
 * Property editor for a file path kept as a string: picked like a server file, stored
 * normalized and, under the base directory, relative to it.
 */
public class MdxFilePathEditor extends ServerFileEditor {

  /**
   * Takes the path string of the property and edits it as a file.
   */
  public void setValue(Object value) {
    super.setValue((value instanceof String) ? new File(normalize((String) value)) : value);
  }

  /**
   * Gives back the edited file as a normalized path string.
   */
  public Object getValue() {
    Object value = super.getValue();
    return (value instanceof File) ? normalize(((File) value).getPath()) : value;
  }

  /**
   * Normalizes a path string: '/' separators, no surrounding blanks, no trailing separator.
   *
   * @param path the path, may be null.
   * @return the normalized path, "" for null.
   */
  public static String normalize(String path) {
    if (path == null) {
      return "";
    }
    String p = path.trim().replace('\\', '/');
    while (p.length() > 1 && p.endsWith("/")) {
      p = p.substring(0, p.length() - 1);
    }
    return p;
  }

  /**
   * Returns the file a path string names.
   *
   * @param baseDirectory the directory relative paths are taken from.
   * @param path the path string.
   * @param relativeToBase whether a relative path is resolved against the base directory.
   * @return the file.
   */
  public static File fromString(File baseDirectory, String path, boolean relativeToBase) {
    File file = new File(normalize(path));
    if (relativeToBase && baseDirectory != null && !file.isAbsolute()) {
      return new File(baseDirectory, file.getPath());
    }
    return file;
  }

  /**
   * Returns the path string of a file: relative to the base directory when the file is
   * under it, absolute otherwise.
   *
   * @param baseDirectory the base directory, may be null.
   * @param file the file.
   * @return the normalized path string.
   */
  public static String toString(File baseDirectory, File file) {
    if (file == null) {
      return "";
    }
    Path filePath = file.toPath().toAbsolutePath().normalize();
    if (baseDirectory != null) {
      Path basePath = baseDirectory.toPath().toAbsolutePath().normalize();
      if (filePath.startsWith(basePath)) {
        return normalize(basePath.relativize(filePath).toString());
      }
    }
    return normalize(filePath.toString());
  }
}
