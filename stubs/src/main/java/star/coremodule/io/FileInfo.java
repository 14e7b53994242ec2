// Stand-in for STAR-CCM+'s FileInfo.
package star.coremodule.io;

public class FileInfo
{
}
