// Stand-in for STAR-CCM+'s PlotManager.
package star.common;

public class PlotManager
{
}
