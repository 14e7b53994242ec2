// Stand-in for STAR-CCM+'s AspectRatioEnum.
package star.vis;

public class AspectRatioEnum
{
}
