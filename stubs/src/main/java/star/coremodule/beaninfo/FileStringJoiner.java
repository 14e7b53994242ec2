// Stand-in for STAR-CCM+'s FileStringJoiner.
package star.coremodule.beaninfo;

public class FileStringJoiner
{
}
