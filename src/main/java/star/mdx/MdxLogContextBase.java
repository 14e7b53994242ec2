package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * A base class for the contexts that log messages are written in.
 */
@StarBean(display = "Log Context")
@Internal
public class MdxLogContextBase extends NamedObject
{
    public MdxLogContextBase(ClientServerObjectKey key)
    {
       super(key);
    }
}
