// Stand-in for STAR-CCM+'s VisView.
package star.vis;

public class VisView
{
}
