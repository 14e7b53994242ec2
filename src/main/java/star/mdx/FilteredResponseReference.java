/*
 * Narrows FilteredReference to MdxStudyResponse objects, adding nothing beyond forwarding the
 * object key to its base.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.FilteredReference;

public class FilteredResponseReference extends FilteredReference<MdxStudyResponse> {

    public FilteredResponseReference(ClientServerObjectKey key) {
        super(key);
    }

}
