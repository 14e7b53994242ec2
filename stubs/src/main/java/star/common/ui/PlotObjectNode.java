// Stand-in for STAR-CCM+'s PlotObjectNode: marker for nodes of objects that plots can use.
package star.common.ui;

public interface PlotObjectNode
{
}
