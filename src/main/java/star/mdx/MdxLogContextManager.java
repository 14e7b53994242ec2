package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

/**
 * The contexts that the log messages of the design studies are written in.
 */
@StarBean(display = "Log Contexts")
@Internal
public class MdxLogContextManager extends ClientServerObjectManager<MdxLogContextBase>
{
    public MdxLogContextManager(ClientServerObjectKey key)
    {
        super(key);
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType()
    {
        return MdxLogContextBase.class;
    }
}
