// Stand-in for STAR-CCM+'s ImageWidget.
package star.vis.scenegraph.ui;

public class ImageWidget
{
}
