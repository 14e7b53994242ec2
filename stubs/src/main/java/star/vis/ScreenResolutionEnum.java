// Stand-in for STAR-CCM+'s ScreenResolutionEnum.
package star.vis;

public class ScreenResolutionEnum
{
}
