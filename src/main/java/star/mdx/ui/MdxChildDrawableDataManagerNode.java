/*
 * Shows a child drawable data manager as a tree node and relies entirely on the generic manager
 * node behavior of its superclass.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxChildDrawableDataManager;

/**
 * Node for the MdxChildDrawableDataManager domain object.
 */
public class MdxChildDrawableDataManagerNode extends ClientServerObjectManagerNode {
    public MdxChildDrawableDataManagerNode(MdxChildDrawableDataManager childManager) throws IntrospectionException {
        super(childManager);
    }
}
