// Stand-in for STAR-CCM+'s ClientServerObjectNode.
package star.base.neo.ui;

public class ClientServerObjectNode
{
}
