/*
 * Tree node for a data-set monitor, built with false as the second superclass argument;
 * getDataSetMonitor casts the wrapped bean back to the monitor type.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxDataSetMonitor;

public class MdxDataSetMonitorNode extends ClientServerObjectNode
{
  public MdxDataSetMonitorNode(MdxDataSetMonitor monitor) throws IntrospectionException
  {
    super(monitor, false);
  }

  public MdxDataSetMonitor getDataSetMonitor()
  {
    return (MdxDataSetMonitor) getBean();
  }
}
