/*
 * Wraps a stochastic type as a client-server object node, passing false as the superclass's second
 * constructor argument.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStochasticType;

public class MdxStochasticTypeNode extends ClientServerObjectNode {
    public MdxStochasticTypeNode(MdxStochasticType stochasticType) throws IntrospectionException
    {
        super( stochasticType, false );
    }
}
