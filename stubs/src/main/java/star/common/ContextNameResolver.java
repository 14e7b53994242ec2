// Stand-in for STAR-CCM+'s ContextNameResolver: names a selector entry after the object of that key in a root.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.Localizable;

public class ContextNameResolver implements NameResolver
{
  private final RootObject context;

  public ContextNameResolver(RootObject context)
  {
    this.context = context;
  }

  public RootObject getContext()
  {
    return context;
  }

  @Override
  public String getNameFor(ObjectInfo info)
  {
    String key = info.getObjectKeyAsString();
    try
    {
      ClientServerObject o = context == null ? null : context.getObjectRegistry().getObjectById(Integer.parseInt(key));
      if (o instanceof Localizable)
      {
        return ((Localizable) o).getPresentationName();
      }
    }
    catch (NumberFormatException e)
    {
      // not an object id
    }
    return key;
  }
}
