// Stand-in for STAR-CCM+'s OrderedListPanel.
package star.vis.ui;

public class OrderedListPanel<T>
{
}
