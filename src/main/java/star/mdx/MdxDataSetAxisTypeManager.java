package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

/**
 * The axis types (X, Y, ...) of a data set.
 */
@StarBean(display="Axis Types",
          hint="Axis types of the data set")
public class MdxDataSetAxisTypeManager extends ClientServerObjectManager<MdxDataSetAxisType> {

    public MdxDataSetAxisTypeManager(ClientServerObjectKey key) {
        super(key);
    }

    /** Gets the type of the managed objects. */
    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDataSetAxisType.class;
    }
}
