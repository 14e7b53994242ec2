package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * A generic log context.
 */
@StarBean(display = "Generic Log Context")
@Internal
public class MdxGenericLogContext extends MdxLogContextBase 
{
    /**
     * Constructs from the client server object key.
     *  
     * @param key The key for the client server instance of this object.
     */
    public MdxGenericLogContext(ClientServerObjectKey key) 
    { 
       super(key);
    }   
}
