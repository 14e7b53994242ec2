// Stand-in for STAR-CCM+'s SimpleAnnotation.
package star.vis;

public class SimpleAnnotation
{
}
