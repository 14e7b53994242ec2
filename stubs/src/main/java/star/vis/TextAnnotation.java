// Stand-in for STAR-CCM+'s TextAnnotation.
package star.vis;

public class TextAnnotation
{
}
