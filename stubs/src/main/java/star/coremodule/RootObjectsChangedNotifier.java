// Stand-in for STAR-CCM+'s RootObjectsChangedNotifier: tells receivers when a project root is added or removed.
package star.coremodule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import star.common.RootObject;

public class RootObjectsChangedNotifier
{
  private final List<NotifierReceiver> receivers = new CopyOnWriteArrayList<>();

  public void addReceiver(NotifierReceiver r)
  {
    if (r != null && !receivers.contains(r))
    {
      receivers.add(r);
    }
  }

  public void removeReceiver(NotifierReceiver r)
  {
    receivers.remove(r);
  }

  public void fireRootObjectAdded(RootObject root)
  {
    for (NotifierReceiver r : receivers)
    {
      r.rootObjectAdded(root);
    }
  }

  public void fireRootObjectRemoved(RootObject root)
  {
    for (NotifierReceiver r : receivers)
    {
      r.rootObjectRemoved(root);
    }
  }

  public abstract static class NotifierReceiver
  {
    protected void rootObjectAdded(RootObject root)
    {
    }

    protected void rootObjectRemoved(RootObject root)
    {
    }
  }
}
