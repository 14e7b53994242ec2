// Stand-in for STAR-CCM+'s SelectorUtils: turns what a selector picked back into the project's objects.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.common.RootObject;

public final class SelectorUtils
{
  private SelectorUtils()
  {
  }

  @SuppressWarnings("unchecked")
  public static <T> T createObject(RootObject root, CsoKeyProvider provider)
  {
    if (provider == null)
    {
      return null;
    }
    if (provider instanceof ClientServerObject)
    {
      return (T) provider;
    }
    if (provider.getKey() != null)
    {
      Object o = root.getObjectRegistry().getObject(provider.getKey());
      return (T) o;
    }
    return null;
  }

  public static <T> List<T> createObjects(RootObject root, Collection<? extends CsoKeyProvider> providers)
  {
    List<T> objects = new ArrayList<>();
    for (CsoKeyProvider p : providers)
    {
      T o = createObject(root, p);
      if (o != null)
      {
        objects.add(o);
      }
    }
    return objects;
  }
}
