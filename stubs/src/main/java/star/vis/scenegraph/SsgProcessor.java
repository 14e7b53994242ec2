// Stand-in for STAR-CCM+'s SsgProcessor: the graphics queue; nothing is queued, so flush returns at once.
package star.vis.scenegraph;

public final class SsgProcessor
{
  private SsgProcessor()
  {
  }

  public static void flush()
  {
  }
}
