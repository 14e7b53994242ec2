// Stand-in for STAR-CCM+'s HtmlBrowser service: shows a URL with the NetBeans URL displayer.
package star.coremodule.services;

import java.net.URL;

import org.openide.awt.HtmlBrowser.URLDisplayer;

public final class HtmlBrowser
{
  private static final HtmlBrowser SINGLETON = new HtmlBrowser();

  private HtmlBrowser()
  {
  }

  public static HtmlBrowser getSingleton()
  {
    return SINGLETON;
  }

  public void showURL(URL url)
  {
    URLDisplayer.getDefault().showURL(url);
  }
}
