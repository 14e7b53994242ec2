// Stand-in for STAR-CCM+'s PlottableNode: marker for nodes of objects that plots can use.
package star.common.ui;

public interface PlottableNode
{
}
