/*
 * Tree node for a study's response manager, the same as the generic manager node except that it
 * answers true to autoExpand.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxStudyResponseManager;

/**
 * Node for the MdxStudyResponseManager domain object.
 */
public class MdxStudyResponseManagerNode extends ClientServerObjectManagerNode {
  public MdxStudyResponseManagerNode(MdxStudyResponseManager manager) throws IntrospectionException {
    super(manager);
  }
  
  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
