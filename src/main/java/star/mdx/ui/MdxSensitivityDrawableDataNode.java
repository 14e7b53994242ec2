/*
 * Shows sensitivity drawable data as a tree node, adding nothing to the child drawable data node
 * it extends.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxSensitivityDrawableData;

/**
 * Node for the MdxSensitivityDrawableData domain object.
 */
public class MdxSensitivityDrawableDataNode extends MdxChildDrawableDataNode {
    public MdxSensitivityDrawableDataNode(MdxSensitivityDrawableData sensitivity) throws IntrospectionException {
        super(sensitivity);
    }
}
