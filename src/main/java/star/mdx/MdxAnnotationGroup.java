/*
 * Holds a filtered selection of Annotation objects; getManagedType reports Annotation as the type
 * the filter-model base class manages.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;
import star.vis.Annotation;

public class MdxAnnotationGroup extends ManagerWithFilterModel<Annotation> {
    public MdxAnnotationGroup(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return Annotation.class;
    }
}
