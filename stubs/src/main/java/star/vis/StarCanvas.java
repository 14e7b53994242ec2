// Stand-in for STAR-CCM+'s StarCanvas.
package star.vis;

public class StarCanvas
{
}
