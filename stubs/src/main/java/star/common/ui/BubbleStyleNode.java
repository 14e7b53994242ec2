// Stand-in for STAR-CCM+'s BubbleStyleNode.
package star.common.ui;

public class BubbleStyleNode
{
}
