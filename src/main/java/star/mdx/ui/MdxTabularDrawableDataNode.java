package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.PlotObjectNode;
import star.coremodule.actions.DisplayTabularAction;
import star.coremodule.actions.ExportTabularAction;
import star.mdx.MdxTabularDrawableData;

/**
 * Base mdxTabularDrawableData node class that handles TabularDrawableData specific functionality, such as
 * actions.
 */
public class MdxTabularDrawableDataNode extends ClientServerObjectNode implements PlotObjectNode {
    /**
     * Creates a new tabularDrawableData selection node.
     * <p>
     * 
     * @param dd the tabularDrawableData object this node represents.
     * @throws IntrospectionException if reflection fails
     */
    public MdxTabularDrawableDataNode(MdxTabularDrawableData dd) throws IntrospectionException {
        super(dd, dd);
    }

    /**
     * @see org.openide.nodes.AbstractNode#createActions()
     */
    protected SystemAction[] createActions() {
        return new SystemAction[]{SystemAction.get(DisplayTabularAction.class), SystemAction.get(ExportTabularAction.class)};
    }
}
