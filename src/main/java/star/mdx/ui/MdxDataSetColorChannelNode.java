/*
 * Exposes a data-set color channel through the common color channel base node, which supplies all
 * of its behavior.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.common.ui.DataSetColorChannelBaseNode;
import star.mdx.MdxDataSetColorChannel;

public class MdxDataSetColorChannelNode extends DataSetColorChannelBaseNode
{

  public MdxDataSetColorChannelNode(MdxDataSetColorChannel colorChannel) throws IntrospectionException
  {
    super(colorChannel);
  }

}
