// Stand-in for STAR-CCM+'s ViewObjectRenderer.
package star.vis.scenegraph;

public class ViewObjectRenderer
{
}
