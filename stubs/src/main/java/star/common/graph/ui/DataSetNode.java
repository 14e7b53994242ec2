// Stand-in for STAR-CCM+'s DataSetNode.
package star.common.graph.ui;

public class DataSetNode
{
}
