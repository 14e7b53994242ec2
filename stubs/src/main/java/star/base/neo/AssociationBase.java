// Stand-in for STAR-CCM+'s AssociationBase: an object that is attached to another object of the tree.
package star.base.neo;

public class AssociationBase extends ClientServerObject
{
  public static final String ATTACH_TO_TAG = "AttachTo";

  public AssociationBase(ClientServerObjectKey key)
  {
    super(key);
  }

  public ClientServerObject getAttachTo()
  {
    return getClientServerObject(ATTACH_TO_TAG);
  }
}
