// Stand-in for STAR-CCM+'s GenericInteractor: a scene's interactor that also keeps the views it was shown.
package star.vis;

import java.util.ArrayList;
import java.util.List;

import star.vis.scenegraph.DrawableScene;

public class GenericInteractor extends RenderWindowInteractor
{
  private final List<CameraStateInput> views = new ArrayList<>();

  public GenericInteractor(DrawableScene scene)
  {
    super(scene);
  }

  public void storeCurrentView()
  {
    storeView(getDrawableScene().getScene().getCurrentView().getCamera());
  }

  public synchronized void storeView(CameraStateInput camera)
  {
    views.add(camera.copy());
  }

  // Called when the scene's window loses focus; nothing is in progress to stop.
  public void sceneDeactivated()
  {
  }
}
