/*
 * Tree node for a study's plot manager, the same as the generic manager node except that it
 * answers true to autoExpand.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxStudyPlotManager;

/**
 * Node for the MdxStudyPlotManager domain object.
 */
public class MdxStudyPlotManagerNode extends ClientServerObjectManagerNode {
  public MdxStudyPlotManagerNode(MdxStudyPlotManager manager) throws IntrospectionException {
    super(manager);
  }
  
  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
