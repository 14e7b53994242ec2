/*
 * Design set type for sweep studies; it adds only its own type and display metadata to
 * MdxDesignSet.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Sweep", hint = "Sweep design set")
public class MdxSmartSweepDesignSet extends MdxDesignSet {

    public MdxSmartSweepDesignSet(ClientServerObjectKey id) {
        super(id);
    }

}
