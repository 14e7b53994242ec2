// Stand-in for STAR-CCM+'s Bounds3D.
package star.vis;

public class Bounds3D
{
}
