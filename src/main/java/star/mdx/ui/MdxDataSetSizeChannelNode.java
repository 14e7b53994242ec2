/*
 * Exposes a data-set size channel through the common size channel base node, which supplies all of
 * its behavior.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.common.ui.DataSetSizeChannelBaseNode;
import star.mdx.MdxDataSetSizeChannel;

public class MdxDataSetSizeChannelNode extends DataSetSizeChannelBaseNode
{

  public MdxDataSetSizeChannelNode(MdxDataSetSizeChannel sizeScalingChannel) throws IntrospectionException
  {
    super(sizeScalingChannel);
  }

}
