// Stand-in for STAR-CCM+'s StarTableModel.
package star.common.graph;

public class StarTableModel
{
}
