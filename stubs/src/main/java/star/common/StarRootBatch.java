// Stand-in for STAR-CCM+'s StarRootBatch.
package star.common;

public class StarRootBatch<T>
{
}
