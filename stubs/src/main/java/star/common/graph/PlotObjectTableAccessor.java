// Stand-in for STAR-CCM+'s PlotObjectTableAccessor.
package star.common.graph;

public class PlotObjectTableAccessor
{
}
