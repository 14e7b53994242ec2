/*
 * Narrows FilteredReference to MdxStudyParameterBase objects, adding nothing beyond forwarding the
 * object key to its base.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.FilteredReference;

public class FilteredParameterReference extends FilteredReference<MdxStudyParameterBase> {

    public FilteredParameterReference(ClientServerObjectKey key) {
        super(key);
    }

}
