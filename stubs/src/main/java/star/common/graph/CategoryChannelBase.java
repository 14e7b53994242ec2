// Stand-in for STAR-CCM+'s CategoryChannelBase.
package star.common.graph;

public class CategoryChannelBase
{
}
