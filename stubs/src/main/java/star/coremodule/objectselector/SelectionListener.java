// Stand-in for STAR-CCM+'s SelectionListener: told when the selection of an object selector changes.
package star.coremodule.objectselector;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
  void selectionChanged(SelectionEvent event);
}
