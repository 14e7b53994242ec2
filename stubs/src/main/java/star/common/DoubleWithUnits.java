// Stand-in for STAR-CCM+'s DoubleWithUnits.
package star.common;

public class DoubleWithUnits
{
}
