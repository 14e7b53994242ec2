// Stand-in for STAR-CCM+'s SceneInterface: what the host's scene tools ask of a scene.
package star.vis;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JMenuItem;

import star.common.RootObject;

public interface SceneInterface
{
  RootObject getRootObject();

  StarCanvas getRenderWindow();

  CurrentView getCurrentView();

  // Handlers offered each mouse click on the render window, in order, until one takes it.
  Collection<MouseClickHandler> getMouseClickHandlers();

  Supplier<List<JMenuItem>> getAdditionalPopUpSupplier();

  // The interactor that keeps the views the scene was shown with (null in batch).
  GenericInteractor getGenericInteractor();

  // Points the camera at the visible parts.
  void resetCamera();

  // Keeps the camera as a new saved view of the project (its ViewManager).
  void saveCurrentView();

  // Makes the saved view v the camera.
  void setCurrentView(VisView v);
}
