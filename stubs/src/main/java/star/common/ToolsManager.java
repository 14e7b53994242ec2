// Stand-in for STAR-CCM+'s ToolsManager: a manager listed under the project's Tools.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ToolsManager<T extends ClientServerObject> extends ClientServerObjectManager<T>
{
  public ToolsManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
