/*
 * Gives the best-design data set a tree node whose behavior comes wholly from the tabular
 * drawable-data superclass.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetBestDesign;

public class MdxDataSetBestDesignNode extends MdxTabularDrawableDataNode
{

  public MdxDataSetBestDesignNode(MdxDataSetBestDesign bestDesign) throws IntrospectionException
  {
    super(bestDesign);
  }

}
