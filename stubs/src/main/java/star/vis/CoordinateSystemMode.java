// Stand-in for STAR-CCM+'s CoordinateSystemMode.
package star.vis;

public class CoordinateSystemMode
{
}
