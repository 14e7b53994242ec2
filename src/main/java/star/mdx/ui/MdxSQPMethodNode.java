/*
 * Shows an SQP method object as a plain client-server tree node, with the flag false passed to the
 * base node.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxSQPMethod;

public class MdxSQPMethodNode extends ClientServerObjectNode {
    public MdxSQPMethodNode(MdxSQPMethod sqpOptions) throws IntrospectionException {
	super(sqpOptions, false);
    }
}
