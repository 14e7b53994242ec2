// Stand-in for STAR-CCM+'s DrawableScene.
package star.vis.scenegraph;

public class DrawableScene
{
}
