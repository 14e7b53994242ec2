// Stand-in for STAR-CCM+'s GroupableObjectManagerNode.
package star.base.neo.ui;

public class GroupableObjectManagerNode
{
}
