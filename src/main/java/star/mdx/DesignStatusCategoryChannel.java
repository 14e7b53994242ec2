/*
 * Category channel with no behavior of its own; construction forwards the object key to
 * CategoryChannelBase.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.graph.CategoryChannelBase;

public class DesignStatusCategoryChannel extends CategoryChannelBase {
    public DesignStatusCategoryChannel(ClientServerObjectKey key) {
        super(key);
    }
}
