/*
 * Client-server base type that adds no behavior beyond forwarding its key to the parent.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class MdxSurrogateTypeBase extends ClientServerObject {

  public MdxSurrogateTypeBase(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Shared key name for the function type.
   */
  public static final String FUNCTION_TYPE_KEY = "FunctionType";
}
