// Stand-in for STAR-CCM+'s SceneInterfaceProvider: a view that shows a scene.
package star.vis;

public interface SceneInterfaceProvider
{
  SceneInterface getSceneInterface();
}
