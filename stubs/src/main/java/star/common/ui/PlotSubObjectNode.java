// Stand-in for STAR-CCM+'s PlotSubObjectNode.
package star.common.ui;

public interface PlotSubObjectNode
{
}
