/*
 * Tree node for a study's scene manager, the same as the generic manager node except that it
 * answers true to autoExpand.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxStudySceneManager;

/**
 * Node for the MdxStudySceneManager domain object.
 */
public class MdxStudySceneManagerNode extends ClientServerObjectManagerNode {
  public MdxStudySceneManagerNode(MdxStudySceneManager manager) throws IntrospectionException {
    super(manager);
  }
  
  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
