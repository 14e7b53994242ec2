// Stand-in for STAR-CCM+'s DoubleVectorWithUnitsFormatter.
package star.base.neo;

public class DoubleVectorWithUnitsFormatter
{
}
