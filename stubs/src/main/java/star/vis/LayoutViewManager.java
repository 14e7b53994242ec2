// Stand-in for STAR-CCM+'s LayoutViewManager.
package star.vis;

public class LayoutViewManager
{
}
