// Stand-in for STAR-CCM+'s NumericNameComparator.
package star.base.neo;

public class NumericNameComparator
{
}
