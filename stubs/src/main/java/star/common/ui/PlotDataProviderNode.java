// Stand-in for STAR-CCM+'s PlotDataProviderNode.
package star.common.ui;

public interface PlotDataProviderNode
{
}
