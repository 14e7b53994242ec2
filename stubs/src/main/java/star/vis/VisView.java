// Stand-in for STAR-CCM+'s VisView: a saved view (camera, coordinate system, thumbnail) of the ViewManager.
package star.vis;

import javax.swing.ImageIcon;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.CoordinateSystem;

public class VisView extends NamedObject
{
  private static final String COORDINATE_SYSTEM_TAG = "CoordinateSystem";

  private ImageIcon thumbnail;

  public VisView(ClientServerObjectKey key)
  {
    super(key);
  }

  public void setInput(CameraStateInput camera)
  {
    camera.storeIn(this);
  }

  public void setInput(CameraStateInput camera, CoordinateSystem cs, boolean doJournal, boolean updateServer)
  {
    camera.storeIn(this);
    set(COORDINATE_SYSTEM_TAG, cs);
  }

  public void setAndStoreIcon(ImageIcon icon)
  {
    thumbnail = icon;
  }
}
