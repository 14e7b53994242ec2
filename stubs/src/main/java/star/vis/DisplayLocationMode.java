// Stand-in for STAR-CCM+'s DisplayLocationMode.
package star.vis;

public class DisplayLocationMode
{
}
