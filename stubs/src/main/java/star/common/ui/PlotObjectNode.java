// Stand-in for STAR-CCM+'s PlotObjectNode.
package star.common.ui;

public interface PlotObjectNode
{
}
