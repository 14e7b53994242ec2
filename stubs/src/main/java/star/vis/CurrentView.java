// Stand-in for STAR-CCM+'s CurrentView: the camera a scene is seen with, kept as the object's properties.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.CoordinateSystem;

public class CurrentView extends ClientServerObject
{
  private static final String COORDINATE_SYSTEM_TAG = "CoordinateSystem";

  public CurrentView(ClientServerObjectKey key)
  {
    super(key);
  }

  // A copy of the camera; change it and give it back with makeCurrent.
  public CameraStateInput getCamera()
  {
    CameraStateInput camera = new CameraStateInput();
    camera.readFrom(this);
    return camera;
  }

  public CoordinateSystem getCoordinateSystem()
  {
    Object cs = getClientServerObject(COORDINATE_SYSTEM_TAG);
    return cs instanceof CoordinateSystem ? (CoordinateSystem) cs : null;
  }

  public void setProjectionMode(int mode)
  {
    set(CameraStateInput.PROJECTION_MODE_TAG, mode);
  }

  public void makeCurrent(CameraStateInput camera, boolean doJournal, boolean updateServer)
  {
    camera.storeIn(this);
  }
}
