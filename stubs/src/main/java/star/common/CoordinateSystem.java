// Stand-in for STAR-CCM+'s CoordinateSystem.
package star.common;

public class CoordinateSystem
{
}
