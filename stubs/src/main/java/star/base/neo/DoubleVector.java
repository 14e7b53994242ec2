// Stand-in for STAR-CCM+'s DoubleVector.
package star.base.neo;

public class DoubleVector
{
}
