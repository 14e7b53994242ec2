// Stand-in for STAR-CCM+'s RootProcessNode.
package star.common.ui;

public class RootProcessNode
{
}
