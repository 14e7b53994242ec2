/*
 * Categorizer registered under the display name "Design Status Categorizer"; its only behavior is
 * passing the object key to Categorizer.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.graph.Categorizer;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Status Categorizer",
        hint = "Design Status Categorizer")
public class DesignStatusCategorizer extends Categorizer {
    public DesignStatusCategorizer(ClientServerObjectKey key) {
        super(key);
    }
}
