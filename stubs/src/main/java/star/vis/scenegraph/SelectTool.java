// Stand-in for STAR-CCM+'s SelectTool: picking in a scene; a blank scene has nothing to pick.
package star.vis.scenegraph;

public final class SelectTool
{
  private SelectTool()
  {
  }

  // What a pick found under the mouse.
  public static final class PickResult
  {
  }
}
