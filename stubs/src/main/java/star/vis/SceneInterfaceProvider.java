// Stand-in for STAR-CCM+'s SceneInterfaceProvider.
package star.vis;

public interface SceneInterfaceProvider
{
}
