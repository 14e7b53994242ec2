/*
 * Shows a stopping-criterion manager as a tree node whose context menu puts a New action first and
 * inserts Paste after the last separator. When the transfer data carries an MDX criterion, a paste
 * type is offered whose createNew asks the manager for a new criterion of the source's class. If
 * the manager cannot create one, the user gets an error naming that class.
 */
package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoErrorManager;
import star.base.neo.UserException;
import star.common.ui.CreatorManagerNode;
import star.common.ui.RenameableTypePasteType;
import star.coremodule.ApplicationManager;
import star.coremodule.actions.CreateObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxCriterion;
import star.mdx.MdxStoppingCriterionManager;

/**
 * Node wrapping MdxStoppingCriterionManager objects.
 */
public class MdxStoppingCriterionManagerNode extends CreatorManagerNode
{
    /**
     * Constructor.
     * @param criterionManager the holder of the manager object.
     * @throws IntrospectionException the exception.
     */
    public MdxStoppingCriterionManagerNode( MdxStoppingCriterionManager criterionManager )
            throws IntrospectionException
    {
        super(criterionManager);
    }

    /**
     * Get the MdxStoppingCriterionManager object.
     *
     * @return stopping criterion manager.
     */
    public MdxStoppingCriterionManager getStoppingCriterionManager()
    {
        return (MdxStoppingCriterionManager) getBean();
    }

    @Override
    protected SystemAction[] createActions()
    {
        List<SystemAction> superActions = new ArrayList<>(Arrays.asList(super.createActions()));
        // New is inserted before the paste position is computed, so the separator index below
        // already counts this extra entry.
        superActions.add(0, SystemAction.get( MdxCreateStoppingCriteriaAction.class ));

        // Paste goes right after the last separator.
        int index = superActions.lastIndexOf(null) + 1;
        // lastIndexOf(null) finds the last separator. For [New, A, null, B] it is 2, so Paste
        // lands at index 3, just before B. With no separator it returns -1, so Paste goes to index
        // 0, ahead of New.
        superActions.add(index, SystemAction.get( PasteAction.class ));
        return superActions.toArray( new SystemAction[superActions.size()] );
    }

    /**
     * Action to create a new stopping criterion.
     */
    @StarAction(display="New")
    public static class MdxCreateStoppingCriteriaAction extends CreateObjectAction
    {
    }

    /**
     * Resources for this class
     */
    @StarField("Copy Criterion")
    private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");

    /**
     * %1$s is filled with the fully qualified class name of the criterion being copied.
     */
    @StarField("Unable to paste criterion: Criterion '%1$s' does not exist.")
    private static final String PASTE_ERROR = Localizer.getField("PASTE_ERROR");


    /**
     * This is an inner, non-static class because createNew needs the enclosing node's manager, and
     * the constructor passes that node to the superclass.
     */
    private class MdxCriterionPasteType
            extends RenameableTypePasteType<star.mdx.MdxCriterion>
    {
        /**
         *  Constructor.
         *
         * @param cr the source criterion to copy.
         */
        public MdxCriterionPasteType( MdxCriterion cr )
        {
            super(MdxStoppingCriterionManagerNode.this, cr, COPY_LABEL);
        }

        @Override
        protected MdxCriterion createNew()
        {
            MdxCriterion copySource = getCopySource();
            // The manager creates the new criterion from the source's runtime class alone; the
            // source object itself is not passed in.
            MdxCriterion newCr = getStoppingCriterionManager()
                    .createStoppingCriterion(copySource.getClass());

            // A null result means the manager made no criterion of that class. The user is
            // notified, and null is still returned to the caller.
            if( newCr == null )
            {
                NeoErrorManager.getSingleton().notify(new UserException(
                        String.format(PASTE_ERROR, copySource.getClass().getName())));
            }
            return newCr;
        }
    }

    @Override
    protected void createPasteTypes( Transferable t, List<PasteType> l )
    {
        // The superclass's paste types stay in the list, and the criterion paste type is appended
        // after them.
        super.createPasteTypes(t, l);

        try
        {
            MdxCriterion cr = null;

            // Try the internal criterion flavor.
            if (t.isDataFlavorSupported(MdxCriterionNode.MDX_CRITERION_FLAVOR))
            {
                cr = (MdxCriterion) t.getTransferData(MdxCriterionNode.MDX_CRITERION_FLAVOR);
            }

            // The paste type is offered only when the ApplicationManager can find a root object
            // for the source criterion.
            if( cr != null && ApplicationManager.getSingleton().getRootObject(cr) != null)
            {
                l.add( new MdxCriterionPasteType(cr) );
            }
        }
        catch( Exception e )
        {
            // Any failure while reading the transfer data is only printed, so the list keeps just
            // the superclass's entries.
            e.printStackTrace();
        }
    }
}
