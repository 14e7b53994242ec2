// Stand-in for STAR-CCM+'s AnnotationProp.
package star.vis;

public class AnnotationProp
{
}
