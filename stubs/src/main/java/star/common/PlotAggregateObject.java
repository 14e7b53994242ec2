// Stand-in for STAR-CCM+'s PlotAggregateObject.
package star.common;

public interface PlotAggregateObject
{
}
