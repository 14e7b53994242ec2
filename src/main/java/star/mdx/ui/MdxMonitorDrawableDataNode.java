/*
 * Tree node for monitor drawable data; all of its behavior is inherited from the child drawable
 * data node.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxMonitorDrawableData;

public class MdxMonitorDrawableDataNode extends MdxChildDrawableDataNode {

  public MdxMonitorDrawableDataNode(MdxMonitorDrawableData monitor) throws IntrospectionException {
    super(monitor);
  }
}
