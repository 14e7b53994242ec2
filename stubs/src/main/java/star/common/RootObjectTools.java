// Stand-in for STAR-CCM+'s RootObjectTools: the "Tools" folder of a root, listing its tool managers.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

@StarBean(display = "Tools", hint = "The project's tools")
public class RootObjectTools extends NamedObject
{
  public RootObjectTools(ClientServerObjectKey key)
  {
    super(key);
  }
}
