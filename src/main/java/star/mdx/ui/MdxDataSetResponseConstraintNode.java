/*
 * Tree node for a data-set response constraint, marked as a plot object node and wrapping the
 * constraint through the single-argument superclass constructor.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.PlotObjectNode;
import star.mdx.MdxDataSetResponseConstraint;

public class MdxDataSetResponseConstraintNode extends ClientServerObjectNode implements PlotObjectNode
{
    public MdxDataSetResponseConstraintNode(MdxDataSetResponseConstraint constraint) throws IntrospectionException {
        super(constraint);
    }
}
