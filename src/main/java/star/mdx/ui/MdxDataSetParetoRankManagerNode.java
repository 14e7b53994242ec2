/*
 * Manager node for Pareto rank objects; getParetoRankManager returns the wrapped bean cast back to
 * the Pareto rank manager type that was passed to the constructor.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxDataSetParetoRankManager;

public class MdxDataSetParetoRankManagerNode extends ClientServerObjectManagerNode
{

  public MdxDataSetParetoRankManagerNode(MdxDataSetParetoRankManager designStudyManager) throws IntrospectionException
  {
    super(designStudyManager);
  }

  public MdxDataSetParetoRankManager getParetoRankManager()
  {
    return (MdxDataSetParetoRankManager) getBean();
  }
}
