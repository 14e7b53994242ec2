package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.FilteredReference;

/**
 * A FilteredReference to MdxSurrogate objects.
 */
public class MdxFilteredSurrogateReference extends FilteredReference<MdxSurrogate> 
{

  /**
   * Constructs a MdxFilteredSurrogateReference
   *
   * @param key ClientServerObjectKey
   */
  public MdxFilteredSurrogateReference(ClientServerObjectKey key) 
  {
      super(key);  
  }
}
