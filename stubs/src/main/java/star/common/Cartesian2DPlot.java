// Stand-in for STAR-CCM+'s Cartesian2DPlot.
package star.common;

public class Cartesian2DPlot
{
}
