// Stand-in for STAR-CCM+'s AnnotationWidget.
package star.vis.scenegraph.ui;

public class AnnotationWidget
{
}
