/*
 * Presents child drawable data with the behavior of the tabular drawable data node and adds
 * nothing of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxChildDrawableData;

/**
 * Node for the MdxChildDrawableData domain object.
 */
public class MdxChildDrawableDataNode extends MdxTabularDrawableDataNode {
    public MdxChildDrawableDataNode(MdxChildDrawableData dd) throws IntrospectionException {
        super(dd);
    }
}
