// Stand-in for STAR-CCM+'s TextAnnotationProp.
package star.vis;

public class TextAnnotationProp
{
}
