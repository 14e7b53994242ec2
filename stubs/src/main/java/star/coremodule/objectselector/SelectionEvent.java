// Stand-in for STAR-CCM+'s SelectionEvent: the selection of an object selector changed.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

import star.base.neo.CsoKeyProvider;

public class SelectionEvent extends EventObject
{
  private final Collection<CsoKeyProvider> selected;

  public SelectionEvent(Object source, Collection<? extends CsoKeyProvider> selected)
  {
    super(source);
    this.selected = new ArrayList<>(selected);
  }

  public Collection<CsoKeyProvider> getSelected()
  {
    return selected;
  }
}
