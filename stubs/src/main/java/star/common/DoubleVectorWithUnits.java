// Stand-in for STAR-CCM+'s DoubleVectorWithUnits.
package star.common;

public class DoubleVectorWithUnits
{
}
