// Stand-in for STAR-CCM+'s BubbleStyleNode: the node of a data set's bubble style.
package star.common.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.BubbleStyle;

public class BubbleStyleNode extends ClientServerObjectNode
{
  public BubbleStyleNode(BubbleStyle style) throws IntrospectionException
  {
    super(style, false);
    setDisplayName("Bubble Style");
  }
}
