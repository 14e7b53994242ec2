// Stand-in for STAR-CCM+'s StarPlot.
package star.common;

public class StarPlot
{
}
