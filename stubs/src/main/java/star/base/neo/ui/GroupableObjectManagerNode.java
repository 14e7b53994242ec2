// Stand-in for STAR-CCM+'s GroupableObjectManagerNode: the node of a GroupableObjectManager.
package star.base.neo.ui;

import java.beans.IntrospectionException;

import star.base.neo.GroupableObjectManager;

public class GroupableObjectManagerNode extends ClientServerObjectManagerNode
{
  public GroupableObjectManagerNode(GroupableObjectManager manager) throws IntrospectionException
  {
    super(manager);
  }
}
