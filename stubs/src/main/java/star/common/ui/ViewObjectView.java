// Stand-in for STAR-CCM+'s ViewObjectView.
package star.common.ui;

public class ViewObjectView
{
}
