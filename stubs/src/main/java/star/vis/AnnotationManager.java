// Stand-in for STAR-CCM+'s AnnotationManager.
package star.vis;

public class AnnotationManager
{
}
