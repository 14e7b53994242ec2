// Stand-in for STAR-CCM+'s LayoutViewContainer.
package star.common.ui;

public class LayoutViewContainer
{
}
