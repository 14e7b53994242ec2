// Stand-in for STAR-CCM+'s StarPlotNode.
package star.common.ui;

public class StarPlotNode
{
}
