// Stand-in for STAR-CCM+'s view morpher: moves a scene's camera to a new state at once (no animation).
package star.vis.scenegraph;

import star.common.CoordinateSystem;
import star.common.Vector3;
import star.vis.CameraStateInput;

public class ViewMorpher
{
  private final DrawableScene scene;

  public ViewMorpher(DrawableScene scene)
  {
    this.scene = scene;
  }

  public void morphToCameraStateAndRender(CameraStateInput camera, int frames, boolean doJournal,
      boolean updateServer)
  {
    if (camera == null)
    {
      return;
    }
    scene.getScene().getCurrentView().makeCurrent(camera, doJournal, updateServer);
    scene.render();
  }

  public void flyAround(Vector3 axis, double degrees, int frames, CoordinateSystem cs, boolean doJournal,
      boolean updateServer)
  {
    CameraStateInput camera = scene.getScene().getCurrentView().getCamera();
    camera.rotate(axis.toArray(), degrees);
    morphToCameraStateAndRender(camera, frames, doJournal, updateServer);
  }

  public void rotateAndRenderToMatchViewVectors(Vector3 lookDown, Vector3 viewUp, CoordinateSystem cs,
      boolean doJournal, boolean updateServer)
  {
    CameraStateInput camera = scene.getScene().getCurrentView().getCamera();
    camera.orient(lookDown.toArray(), viewUp.toArray());
    morphToCameraStateAndRender(camera, 1, doJournal, updateServer);
  }
}
