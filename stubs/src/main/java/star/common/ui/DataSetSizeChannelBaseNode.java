// Stand-in for STAR-CCM+'s DataSetSizeChannelBaseNode.
package star.common.ui;

public class DataSetSizeChannelBaseNode
{
}
