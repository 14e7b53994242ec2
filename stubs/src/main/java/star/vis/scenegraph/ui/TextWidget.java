// Stand-in for STAR-CCM+'s TextWidget.
package star.vis.scenegraph.ui;

public class TextWidget
{
}
