/*
 * Base tree node for data-set surrogates; the surrogate is passed as both superclass arguments,
 * and getDataSetSurrogate casts the wrapped bean back to the base type.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxDataSetSurrogateBase;

public class MdxDataSetSurrogateBaseNode extends ClientServerObjectNode
{
    public MdxDataSetSurrogateBaseNode(MdxDataSetSurrogateBase surrogate) throws IntrospectionException
    {
        super(surrogate, surrogate);
    }

    public MdxDataSetSurrogateBase getDataSetSurrogate()
    {
        return (MdxDataSetSurrogateBase) getBean();
    }
}
