// Stand-in for STAR-CCM+'s GenericInteractor: a scene's interactor that also keeps the views it was shown.
package star.vis;

import java.util.ArrayList;
import java.util.List;

import star.vis.scenegraph.DrawableScene;

public class GenericInteractor extends RenderWindowInteractor
{
  private final List<CameraStateInput> views = new ArrayList<>();
  private int shown = -1;

  public GenericInteractor(DrawableScene scene)
  {
    super(scene);
  }

  public void storeCurrentView()
  {
    storeView(getDrawableScene().getScene().getCurrentView().getCamera());
  }

  // Keeps camera as the view shown; the views undone before it are dropped.
  public synchronized void storeView(CameraStateInput camera)
  {
    views.subList(shown + 1, views.size()).clear();
    views.add(camera.copy());
    shown = views.size() - 1;
  }

  // Shows the view kept before (step -1) or after (step 1) the one shown, if there is one.
  public synchronized void showStoredView(int step)
  {
    int to = shown + step;
    if (to >= 0 && to < views.size())
    {
      shown = to;
      getDrawableScene().getViewMorpher().morphToCameraStateAndRender(views.get(to).copy(), 1, false, true);
    }
  }

  // Called when the scene's window loses focus; nothing is in progress to stop.
  public void sceneDeactivated()
  {
  }
}
