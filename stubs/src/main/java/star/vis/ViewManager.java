// Stand-in for STAR-CCM+'s ViewManager.
package star.vis;

public class ViewManager
{
}
