/*
 * Tree node for a Pareto rank that labels itself with the rank's presentation name, read once when
 * the node is built.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetParetoRank;

public class MdxDataSetParetoRankNode extends MdxTabularDrawableDataNode
{

  public MdxDataSetParetoRankNode(MdxDataSetParetoRank rank) throws IntrospectionException
  {
    super(rank);
    setName(rank.getPresentationName());
  }

}
