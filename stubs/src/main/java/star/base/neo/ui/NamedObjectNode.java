// Stand-in for STAR-CCM+'s NamedObjectNode.
package star.base.neo.ui;

public class NamedObjectNode
{
}
