// In-process server part of star.vis: gives each new scene its CurrentView (sub-object "CurrentView").
package star.vis;

import java.util.concurrent.atomic.AtomicBoolean;

import star.base.neo.ClientServerObject;
import star.coremodule.services.VisSettings;
import star.server.Server;

public final class VisObjects
{
  private static final String CURRENT_VIEW_TAG = "CurrentView";
  private static final AtomicBoolean INSTALLED = new AtomicBoolean();

  private VisObjects()
  {
  }

  // Called from the server's HandlerSets and when the first scene is built; runs once.
  public static void install()
  {
    if (!INSTALLED.compareAndSet(false, true))
    {
      return;
    }
    Server.addInitializer(ClientServerObject.class, (server, o) ->
    {
      if (o instanceof SceneInterface && o.getClientServerObject(CURRENT_VIEW_TAG) == null)
      {
        // the camera is seen in the user's projection
        server.createChild(CurrentView.class, o, CURRENT_VIEW_TAG).setProperty(CameraStateInput.PROJECTION_MODE_TAG,
            VisSettings.getDefault().getProjectionMode());
      }
    });
  }
}
