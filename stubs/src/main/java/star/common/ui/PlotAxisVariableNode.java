// Stand-in for STAR-CCM+'s PlotAxisVariableNode.
package star.common.ui;

public interface PlotAxisVariableNode
{
}
