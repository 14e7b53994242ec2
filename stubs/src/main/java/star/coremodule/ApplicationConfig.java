// Stand-in for STAR-CCM+'s ApplicationConfig: what an application type registers (name, server option, files).
package star.coremodule;

import java.util.EnumMap;
import java.util.Map;

import star.coremodule.io.FileInfo;

public final class ApplicationConfig
{
  public enum FileType
  {
    Default, Backup
  }

  private final String applicationType;
  private final SimpleApplicationCreator<?> creator;
  private String rootObjectName = "";
  private String serverCommandOption = "";
  private final Map<FileType, FileInfo> fileInfos = new EnumMap<>(FileType.class);
  private int sortOrder;

  private ApplicationConfig(String applicationType, SimpleApplicationCreator<?> creator)
  {
    this.applicationType = applicationType;
    this.creator = creator;
  }

  public static Builder builder(String applicationType, SimpleApplicationCreator<?> creator)
  {
    return new Builder(new ApplicationConfig(applicationType, creator));
  }

  public String getApplicationType()
  {
    return applicationType;
  }

  public SimpleApplicationCreator<?> getCreator()
  {
    return creator;
  }

  public String getRootObjectName()
  {
    return rootObjectName;
  }

  public String getServerCommandOption()
  {
    return serverCommandOption;
  }

  public FileInfo getFileInfo(FileType type)
  {
    return fileInfos.get(type);
  }

  public int getSortOrder()
  {
    return sortOrder;
  }

  public static final class Builder
  {
    private final ApplicationConfig config;

    private Builder(ApplicationConfig config)
    {
      this.config = config;
    }

    public Builder rootObjectName(String name)
    {
      config.rootObjectName = name;
      return this;
    }

    public Builder serverCommandOption(String option)
    {
      config.serverCommandOption = option == null ? "" : option;
      return this;
    }

    public Builder fileInfo(FileType type, FileInfo info)
    {
      config.fileInfos.put(type, info);
      return this;
    }

    public Builder sortOrder(int order)
    {
      config.sortOrder = order;
      return this;
    }

    public ApplicationConfig build()
    {
      return config;
    }
  }
}
