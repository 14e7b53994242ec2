/*
 * A filterable collection of design sets reached by a server object key; it reports MdxDesignSet
 * as the type it manages.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class MdxDesignSetGroup extends ManagerWithFilterModel<MdxDesignSet> {
    public MdxDesignSetGroup(ClientServerObjectKey objectKey) {
        super(objectKey);
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDesignSet.class;
    }
}
