package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxWindowsHPCClusterResource;

/**
 * Node view of a Windows HPC cluster resource.
 */
public class MdxWindowsHPCClusterResourceNode extends MdxResourceNode {

    /**
     * Constructor.
     *
     * @param resource resource to display
     * @throws IntrospectionException if reflection fails
     */
    public MdxWindowsHPCClusterResourceNode(MdxWindowsHPCClusterResource resource) throws IntrospectionException {
        super(resource);
    }

    /**
     * get the object inside this StarBeanNode
     *
     * @return MdxWindowsHPCClusterResource
     */
    public MdxWindowsHPCClusterResource getWindowsHPCClusterResource() {
        return (MdxWindowsHPCClusterResource) getObject();
    }
}
