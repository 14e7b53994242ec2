// Stand-in for STAR-CCM+'s CurrentView.
package star.vis;

public class CurrentView
{
}
