package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/**
 * <p>
 * Manager of MdxParameter children.
 *
 */
public class MdxParameterChildManager extends ClientServerObjectManager<MdxParameter>
{

  /**
   * <p>
   * Constructor for MdxParameterChildManager.
   *
   * @param key a {@link star.base.neo.ClientServerObjectKey} object
   */
  public MdxParameterChildManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** {@inheritDoc} */
  public Class<? extends ClientServerObject> getManagedType()
  {
    return MdxParameter.class;
  }

}
