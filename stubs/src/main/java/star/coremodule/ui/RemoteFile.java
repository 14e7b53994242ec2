// Stand-in for STAR-CCM+'s RemoteFile.
package star.coremodule.ui;

public class RemoteFile
{
}
