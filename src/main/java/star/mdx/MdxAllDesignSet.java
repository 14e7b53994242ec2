/*
 * Design set presented as "All" with the hint "All designs"; it only forwards its key to
 * MdxDesignSet.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "All", hint = "All designs")
public class MdxAllDesignSet extends MdxDesignSet {
    public MdxAllDesignSet(ClientServerObjectKey key) {
        super(key);
    }
}
