// Stand-in for STAR-CCM+'s MultiAxisDataSet.
package star.common;

public class MultiAxisDataSet<T>
{
}
