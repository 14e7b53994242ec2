// Stand-in for STAR-CCM+'s PiePlot.
package star.common;

public class PiePlot
{
}
