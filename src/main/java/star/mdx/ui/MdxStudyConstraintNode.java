/*
 * Tree node for a study constraint that rebuilds its child nodes whenever the constraint's Type
 * property changes. The listener is attached in the constructor and detached in finish, so finish
 * must run for the node to stop receiving events.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStudyConstraint;

/**
 * Node wrapping MdxStudyConstraint objects.
 */
public class MdxStudyConstraintNode extends ClientServerObjectNode
{
    MdxStudyConstraint studyConstraint = null;
    private  ConstraintTypeChangeListener changeListener = new ConstraintTypeChangeListener();

    public MdxStudyConstraintNode( MdxStudyConstraint studyConstraint ) throws IntrospectionException
    {
        super(studyConstraint, studyConstraint);
        this.studyConstraint = studyConstraint;
        studyConstraint.addPropertyChangeListener(changeListener);
    }

    public boolean autoExpand()
    {
        return true;
    }

    @Override
    public void finish()
    {
        studyConstraint.removePropertyChangeListener(changeListener);

        super.finish();
    }

    private class ConstraintTypeChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // Only Type changes matter, and the rebuild runs directly on the thread that fires the
            // event rather than being deferred through EdtUtils.
            if( evt.getPropertyName().equals( "Type" ) )
            {
                updateChildrenNodes();
            }
        }
    }
}
