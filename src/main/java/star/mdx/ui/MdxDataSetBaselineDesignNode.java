/*
 * Wraps a baseline-design data set in a tree node that takes all its behavior from the tabular
 * drawable-data node.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetBaselineDesign;

public class MdxDataSetBaselineDesignNode extends MdxTabularDrawableDataNode
{

  public MdxDataSetBaselineDesignNode(MdxDataSetBaselineDesign baselineDesign) throws IntrospectionException
  {
    super(baselineDesign);
  }

}
