// Stand-in for STAR-CCM+'s GroupableObjectManager: a ClientServerObjectManager whose objects may be grouped.
package star.base.neo;

public class GroupableObjectManager<T extends ClientServerObject> extends ClientServerObjectManager<T>
{
  public GroupableObjectManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
