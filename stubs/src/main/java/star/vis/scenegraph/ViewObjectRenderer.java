// Stand-in for STAR-CCM+'s ViewObjectRenderer: what draws a view object.
package star.vis.scenegraph;

public interface ViewObjectRenderer
{
  void render();
}
