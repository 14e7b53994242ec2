// Stand-in for STAR-CCM+'s NeoListDataListener: a ListDataListener that treats every change as contentsChanged.
package star.base.neo;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public abstract class NeoListDataListener implements ListDataListener
{
  @Override
  public void intervalAdded(ListDataEvent e)
  {
    contentsChanged(e);
  }

  @Override
  public void intervalRemoved(ListDataEvent e)
  {
    contentsChanged(e);
  }
}
