// Stand-in for STAR-CCM+'s SimpleAnnotationProp.
package star.vis;

public class SimpleAnnotationProp
{
}
