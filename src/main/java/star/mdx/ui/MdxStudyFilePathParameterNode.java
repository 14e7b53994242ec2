package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.PlotAxisVariableNode;
import star.mdx.MdxStudyFilePathParameter;

/**
 * Node wrapping MdxStudyFilePathParameter objects.
 *
 */
public class MdxStudyFilePathParameterNode extends MdxStudyParameterBaseNode implements PlotAxisVariableNode
{
    /**
     * Constructor.
     * @param studyParameter File path study parameter wrapped by this node.
     * @throws IntrospectionException The exception.
     */
    public MdxStudyFilePathParameterNode(MdxStudyFilePathParameter studyParameter)
            throws IntrospectionException
    {
        super(studyParameter);
    }

    /**
     * Get the MdxStudyFilePathParameter object.
     *
     * @return MdxStudyFilePathParameter object, wrapped by this node.
     */
    public MdxStudyFilePathParameter getStudyFilePathParameter()
    {
        return (MdxStudyFilePathParameter)getBean();
    }

    @Override
    protected boolean canPaste( ClientServerObject other )
    {
        return other instanceof MdxStudyFilePathParameter;
    }

    @Override
    public Transferable clipboardCopy()
            throws java.io.IOException
    {
        ExTransferable et = ExTransferable.create(super.clipboardCopy());

        // register my flavor
        et.put(
                new ExTransferable.Single(ClientServerObjectNode.CLIENTSERVEROBJECT_FLAVOR)
                {
                    @Override
                    protected Object getData()
                    {
                        return getStudyFilePathParameter();
                    }
                });

        // register axis variable flavor
        addDraggableAxisVariableFlavor(et);

        return et;
    }
}
