/*
 * Presents the design set manager as a tree node through the generic manager node and asks for it
 * to be expanded automatically.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxDesignSetManager;

/**
 * Node for the MdxDesignSetManager domain object.
 */
public class MdxDesignSetManagerNode extends ClientServerObjectManagerNode {
  public MdxDesignSetManagerNode(MdxDesignSetManager manager) throws IntrospectionException {
    super(manager);
  }
  
  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
