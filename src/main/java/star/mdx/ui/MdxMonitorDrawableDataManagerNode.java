package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxMonitorDrawableDataManager;

public class MdxMonitorDrawableDataManagerNode extends MdxChildDrawableDataManagerNode {

  /**
   * Constructs an instance of MdxMonitorDrawableDataManagerNode.
   *
   * @param childManager the manager for the monitor drawable data.
   */
  public MdxMonitorDrawableDataManagerNode(MdxMonitorDrawableDataManager childManager) throws IntrospectionException {
    super(childManager);
  }
}
