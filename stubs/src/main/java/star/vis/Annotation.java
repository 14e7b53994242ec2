// Stand-in for STAR-CCM+'s Annotation.
package star.vis;

public class Annotation
{
}
