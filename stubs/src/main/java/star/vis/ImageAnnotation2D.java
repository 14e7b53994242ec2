// Stand-in for STAR-CCM+'s ImageAnnotation2D.
package star.vis;

public class ImageAnnotation2D
{
}
