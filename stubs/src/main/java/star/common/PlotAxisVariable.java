// Stand-in for STAR-CCM+'s PlotAxisVariable.
package star.common;

public interface PlotAxisVariable
{
}
