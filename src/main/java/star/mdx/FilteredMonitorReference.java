/*
 * Narrows FilteredReference to MdxStudyMonitor objects, adding nothing beyond forwarding the
 * object key to its base.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.FilteredReference;

public class FilteredMonitorReference extends FilteredReference<MdxStudyMonitor> {

    public FilteredMonitorReference(ClientServerObjectKey key) {
        super(key);
    }
}
