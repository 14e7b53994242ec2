package star.mdx;

import star.common.OrderedChild;

/**
 * Ordered child type for children of an MdxProject.
 */
public interface MdxProjectChild extends OrderedChild
{
}
