/*
 * Adapts a data-set bubble style to the shared bubble style node, adding no behavior of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.common.ui.BubbleStyleNode;
import star.mdx.MdxDataSetBubbleStyle;

public class MdxDataSetBubbleStyleNode extends BubbleStyleNode
{
  public MdxDataSetBubbleStyleNode(MdxDataSetBubbleStyle bubbleStyle) throws IntrospectionException
  {
    super(bubbleStyle);
  }
}
