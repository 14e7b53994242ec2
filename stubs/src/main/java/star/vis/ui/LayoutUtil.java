// Stand-in for STAR-CCM+'s LayoutUtil.
package star.vis.ui;

public class LayoutUtil
{
}
