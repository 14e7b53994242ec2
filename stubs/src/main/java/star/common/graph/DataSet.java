// Stand-in for STAR-CCM+'s DataSet.
package star.common.graph;

public class DataSet
{
}
