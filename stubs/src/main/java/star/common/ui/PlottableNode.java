// Stand-in for STAR-CCM+'s PlottableNode.
package star.common.ui;

public class PlottableNode
{
}
