// Stand-in for STAR-CCM+'s CreatorManagerNode.
package star.common.ui;

public class CreatorManagerNode
{
}
