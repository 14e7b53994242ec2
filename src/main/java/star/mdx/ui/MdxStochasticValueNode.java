/*
 * Tree node for a stochastic value that keeps its display in step with the value's properties. A
 * listener registered at construction and removed in finish reacts to ValueType or
 * DistributionType changes by rebuilding the children on the event thread. A DistributionType
 * change also re-evaluates whether the ValueType property is shown.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.actions.CopyAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStochasticValue;
import star.vis.EdtUtils;

public class MdxStochasticValueNode extends ClientServerObjectNode {

  /**
   * Kept so that finish can remove the listener from the same object the constructor added it to.
   */
  private MdxStochasticValue stochasticValue = null;
  private ValueTypeChangeListener valueTypeChangeListener = new ValueTypeChangeListener();

  public MdxStochasticValueNode(MdxStochasticValue value) throws IntrospectionException
  {
    super(value, value);
    stochasticValue = value;
    addPropertyChangeListener();
    updatePropertyDisplay();
  }

  public boolean autoExpand()
  {
    return true;
  }

  @Override
  public void finish()
  {
    removePropertyChangeListener();
    super.finish();
  }

  private void addPropertyChangeListener()
  {
    stochasticValue.addPropertyChangeListener(valueTypeChangeListener);
  }

  private void removePropertyChangeListener()
  {
    stochasticValue.removePropertyChangeListener(valueTypeChangeListener);
  }

  void updatePropertyDisplay()
  {
    if( stochasticValue != null )
    {
      // Applicability is read on the calling thread and captured, so only the hide flag and the
      // property-set refresh run through EdtUtils.invoke.
      boolean applicable = stochasticValue.isValueTypeApplicable();
      EdtUtils.invoke(() ->
      {
        getProperty("ValueType").setHidden( !applicable );
        firePropertySetsChange( null, null );
      });
    }
  }

    protected SystemAction[] createActions()
  {
      return new SystemAction[] { getEditAction(), null, SystemAction.get( CopyAction.class ) };
  }

  private class ValueTypeChangeListener implements PropertyChangeListener
  {
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
      // Events for any other property name are ignored. A ValueType change only rebuilds children,
      // while a DistributionType change also refreshes property visibility.
      if( evt.getPropertyName().equals( "ValueType" ) ||
          evt.getPropertyName().equals( "DistributionType" ) )
      {
        EdtUtils.invokeLater( new Runnable()
        {
          public void run()
          {
            updateChildrenNodes();
            if( evt.getPropertyName().equals( "DistributionType" ) )
            {
              updatePropertyDisplay();
            }
          }
        } );
      }
    }
  }
}
