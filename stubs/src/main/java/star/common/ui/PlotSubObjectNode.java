// Stand-in for STAR-CCM+'s PlotSubObjectNode: node of an object shown as a part of a plot's data.
package star.common.ui;

public interface PlotSubObjectNode
{
  boolean isRelatedTo(PlotSubObjectNode n);
}
