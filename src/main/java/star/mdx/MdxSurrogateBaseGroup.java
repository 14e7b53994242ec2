/*
 * Manager with a filter model whose members are MdxSurrogateBase objects, exposing that type
 * through getManagedType.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * A group for MDX surrogate bases.
 */
public class MdxSurrogateBaseGroup extends ManagerWithFilterModel<MdxSurrogateBase> {

    public MdxSurrogateBaseGroup(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Returns the abstract base class rather than a concrete subclass.
     */
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxSurrogateBase.class;
    }

}
