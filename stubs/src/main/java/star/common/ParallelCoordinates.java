// Stand-in for STAR-CCM+'s ParallelCoordinates.
package star.common;

public class ParallelCoordinates
{
}
