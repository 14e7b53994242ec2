// Stand-in for STAR-CCM+'s EdtUtils.
package star.vis;

public class EdtUtils
{
}
