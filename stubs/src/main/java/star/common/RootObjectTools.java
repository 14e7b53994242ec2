// Stand-in for STAR-CCM+'s RootObjectTools.
package star.common;

public class RootObjectTools
{
}
