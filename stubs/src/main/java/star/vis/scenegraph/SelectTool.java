// Stand-in for STAR-CCM+'s SelectTool.
package star.vis.scenegraph;

public class SelectTool
{
}
