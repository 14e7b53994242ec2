/*
 * Presents the best-design history data set as a tree node, relying entirely on the tabular
 * drawable-data node superclass.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetBestDesignHistory;

public class MdxDataSetBestDesignHistoryNode extends MdxTabularDrawableDataNode
{

  public MdxDataSetBestDesignHistoryNode(MdxDataSetBestDesignHistory bestDesignHistory) throws IntrospectionException
  {
    super(bestDesignHistory);
  }

}
