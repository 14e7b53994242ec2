// Stand-in for STAR-CCM+'s ClientServerObjectManagerNode.
package star.base.neo.ui;

public class ClientServerObjectManagerNode
{
}
