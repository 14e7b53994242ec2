/*
 * Concrete surrogate node that only narrows getDataSetSurrogate's return type to
 * MdxDataSetSurrogate; everything else comes from the surrogate base node.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetSurrogate;

public class MdxDataSetSurrogateNode extends MdxDataSetSurrogateBaseNode
{
    public MdxDataSetSurrogateNode(MdxDataSetSurrogate surrogate) throws IntrospectionException
    {
        super(surrogate);
    }

    @Override
    public MdxDataSetSurrogate getDataSetSurrogate()
    {
        return (MdxDataSetSurrogate) getBean();
    }
}
