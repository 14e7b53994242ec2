package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDirectResource;

/**
 * Node for the MdxDirectResource domain object.
 */
public class MdxDirectResourceNode extends MdxResourceNode {

    /** Constructs the node for the given resource */
    public MdxDirectResourceNode(MdxDirectResource resource) throws IntrospectionException {
        super(resource);
    }
}
