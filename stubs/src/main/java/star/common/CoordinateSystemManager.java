// Stand-in for STAR-CCM+'s CoordinateSystemManager: the project's coordinate systems.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class CoordinateSystemManager extends ToolsManager<CoordinateSystem>
{
  public CoordinateSystemManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return CoordinateSystem.class;
  }
}
