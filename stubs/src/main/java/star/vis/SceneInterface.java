// Stand-in for STAR-CCM+'s SceneInterface.
package star.vis;

public interface SceneInterface
{
}
