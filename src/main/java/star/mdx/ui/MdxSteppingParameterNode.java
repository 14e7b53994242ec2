/*
 * Presents a stepping parameter as a named tree node that offers edit, delete and rename actions
 * and expands automatically. Deleting asks the parameter's parent to remove it, but only when that
 * parent is a stepping parameter manager.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxSteppingParameter;
import star.mdx.MdxSteppingParameterManager;

public class MdxSteppingParameterNode extends NamedObjectNode
{
    public MdxSteppingParameterNode( MdxSteppingParameter param ) throws IntrospectionException
    {
        super(param);
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The null entry acts as a menu separator between the edit action and the delete and
        // rename actions.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class) };
    }

    public boolean autoExpand()
    {
        return true;
    }

    private MdxSteppingParameter getSteppingParameter()
    {
        return (MdxSteppingParameter) getBean();
    }

    @Override
    public boolean canDestroy()
    {
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        ClientServerObject parent = getSteppingParameter().getParent();
        // The instanceof test guards the cast, so with any other parent, or none, delete does
        // nothing and the parameter stays.
        if( parent instanceof MdxSteppingParameterManager )
        {
            ((MdxSteppingParameterManager) parent).removeParameter( getSteppingParameter() );
        }
    }
}
