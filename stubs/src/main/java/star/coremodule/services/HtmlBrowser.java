// Stand-in for STAR-CCM+'s HtmlBrowser.
package star.coremodule.services;

public class HtmlBrowser
{
}
