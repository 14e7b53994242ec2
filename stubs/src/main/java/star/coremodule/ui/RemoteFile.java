// Stand-in for STAR-CCM+'s RemoteFile: a file on the server's host; the server is this process, so a local file.
package star.coremodule.ui;

import java.io.File;

import star.base.neo.RemoteFileBrowser;

public class RemoteFile extends File
{
  private final transient RemoteFileBrowser browser;

  public RemoteFile(RemoteFileBrowser browser, String path)
  {
    super(path);
    this.browser = browser;
  }

  public RemoteFileBrowser getBrowser()
  {
    return browser;
  }
}
