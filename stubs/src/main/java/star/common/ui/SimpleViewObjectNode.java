// Stand-in for STAR-CCM+'s SimpleViewObjectNode.
package star.common.ui;

public class SimpleViewObjectNode<T>
{
}
