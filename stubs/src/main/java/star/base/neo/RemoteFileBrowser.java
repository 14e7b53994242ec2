// Stand-in for STAR-CCM+'s RemoteFileBrowser.
package star.base.neo;

public class RemoteFileBrowser
{
}
