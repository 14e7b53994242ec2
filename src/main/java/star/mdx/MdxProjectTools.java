/*
 * Lists the project's tool managers as children of a project subfolder. Each call scans every
 * manager held by the root object's manager of managers and keeps those that are ToolsManager
 * instances. It builds a new list each time, so added or removed managers show up on the next
 * call.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.CoordinateSystemManager;
import star.common.RootObjectTools;
import star.common.ToolsManager;
import star.common.UnitsManager;

public class MdxProjectTools extends RootObjectTools implements MdxProjectChild {

  public MdxProjectTools(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Collection<Object> getChildren() {
    Collection<Object> objs = new ArrayList<Object>();
    Iterator<ClientServerObject> it = this.getRootObject().getManagerManager().getObjects().iterator();
    while (it.hasNext()) {
      final Object o = it.next();

      // Coordinate systems and units are not listed in this subfolder
      if (o instanceof ToolsManager && !(o instanceof CoordinateSystemManager || o instanceof UnitsManager)) {
        objs.add(o);
      }
    }
    return objs;
  }

  @Override
  public boolean childVisible() {
    // Returns true in every case, so the subfolder is shown even when the filtered list is empty.
    return true;
  }

  @Override
  public int childOrder() {
    return 1000;
  }
}
