/*
 * Shows the stepping parameter manager as a manager tree node that opens expanded, because
 * autoExpand always returns true.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxSteppingParameterManager;

/**
 * Node for the MdxSteppingParameterManager domain object.
 */
public class MdxSteppingParameterManagerNode extends ClientServerObjectManagerNode {
  public MdxSteppingParameterManagerNode(MdxSteppingParameterManager manager) throws IntrospectionException {
    super(manager);
  }
  
  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
