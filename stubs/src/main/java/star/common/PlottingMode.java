// Stand-in for STAR-CCM+'s PlottingMode.
package star.common;

public class PlottingMode
{
}
