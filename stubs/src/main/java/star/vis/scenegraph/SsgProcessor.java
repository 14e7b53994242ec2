// Stand-in for STAR-CCM+'s SsgProcessor.
package star.vis.scenegraph;

public class SsgProcessor
{
}
