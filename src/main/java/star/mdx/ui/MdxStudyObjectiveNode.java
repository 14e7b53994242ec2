/*
 * Tree node for a study objective that rebuilds its children when the objective's
 * NormalizationType property changes. The listener is added in the constructor and removed in
 * finish before the superclass cleanup runs.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStudyObjective;

/**
 * Node wrapping MdxStudyObjective objects.
 */
public class MdxStudyObjectiveNode extends ClientServerObjectNode
{
    /**
     * Held so that finish detaches the listener from the same objective it was added to.
     */
    MdxStudyObjective studyObjective = null;
    private  NormalizationTypeChangeListener changeListener = new NormalizationTypeChangeListener();

    public MdxStudyObjectiveNode( MdxStudyObjective studyObjective )
            throws IntrospectionException
    {
        super(studyObjective, studyObjective);
        this.studyObjective = studyObjective;
        studyObjective.addPropertyChangeListener(changeListener);
    }

    public boolean autoExpand()
    {
        return true;
    }

    @Override
    public void finish()
    {
        studyObjective.removePropertyChangeListener(changeListener);
        super.finish();
    }

    private class NormalizationTypeChangeListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            // Any other property change is ignored, and the rebuild runs on the thread that
            // delivered the event.
            if( evt.getPropertyName().equals( "NormalizationType" ) )
            {
                updateChildrenNodes();
            }
        }
    }
}
