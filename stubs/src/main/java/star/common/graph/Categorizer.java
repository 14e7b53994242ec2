// Stand-in for STAR-CCM+'s Categorizer.
package star.common.graph;

public class Categorizer
{
}
