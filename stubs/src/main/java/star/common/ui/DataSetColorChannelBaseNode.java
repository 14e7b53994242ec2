// Stand-in for STAR-CCM+'s DataSetColorChannelBaseNode.
package star.common.ui;

public class DataSetColorChannelBaseNode
{
}
