/*
 * Tree node for a Gaussian data-set object, marked as a plot object node, that passes the Gaussian
 * object for both superclass constructor arguments.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.PlotObjectNode;
import star.mdx.MdxDataSetGaussian;

public class MdxDataSetGaussianNode extends ClientServerObjectNode implements PlotObjectNode
{
    public MdxDataSetGaussianNode(MdxDataSetGaussian gaussian) throws IntrospectionException {
        super(gaussian, gaussian);
    }
}
