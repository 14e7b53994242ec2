// Stand-in for STAR-CCM+'s FileInfo: the extension, description and icon of one kind of project file.
package star.coremodule.io;

public final class FileInfo
{
  private final String extension;
  private final String description;
  private final String iconResource;

  private FileInfo(String extension, String description, String iconResource)
  {
    this.extension = extension;
    this.description = description;
    this.iconResource = iconResource;
  }

  public static FileInfo create(String extension, String description, String iconResource)
  {
    return new FileInfo(extension, description, iconResource);
  }

  public String getExtension()
  {
    return extension;
  }

  public String getDescription()
  {
    return description;
  }

  public String getIconResource()
  {
    return iconResource;
  }
}
