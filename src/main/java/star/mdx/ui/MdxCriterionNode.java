/*
 * Presents a criterion as a named tree node that can be edited, copied, deleted and renamed.
 * Deleting removes the criterion from its parent only when that parent is a
 * ClientServerObjectManager. Copying adds a criterion flavor on top of the parent node's clipboard
 * content, so the criterion object itself can be retrieved from the copy.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObjectManager;
import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxCriterion;

/**
 * Node wrapping MdxCriterion objects.
 */
public class MdxCriterionNode extends NamedObjectNode
{
    /**
     * clipboardCopy stores this node's criterion under this flavor.
     */
    public static final DataFlavor MDX_CRITERION_FLAVOR = new DataFlavor(MdxCriterion.class, "MdxCriterion");

    /** Constructor for the MdxCriterionNode */
    public MdxCriterionNode(MdxCriterion criterion) throws IntrospectionException
    {
        super(criterion, criterion);
    }

    public MdxCriterion getCriterion()
    {
        return (MdxCriterion) getBean();
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The null entry puts a separator between the edit action and the clipboard actions.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(CopyAction.class),
                SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class) };
    }

    @Override
    public boolean canCopy()
    {
        return true;
    }

    @Override
    public boolean canDestroy()
    {
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        MdxCriterion criterion = getCriterion();
        // Any other parent, or no parent at all, leaves the criterion in place and raises no
        // error.
        if (criterion.getParent() instanceof ClientServerObjectManager)
        {
            ((ClientServerObjectManager) criterion.getParent()).remove(criterion);
        }
    }

    @Override
    public Transferable clipboardCopy() throws IOException
    {
        ExTransferable et = ExTransferable.create(super.clipboardCopy());
        et.put(new ExTransferable.Single(MDX_CRITERION_FLAVOR)
        {
            @Override
            protected Object getData()
            {
                // The criterion is fetched when the data is requested, not when the copy is made.
                return getCriterion();
            }
        });
        return et;
    }
}
