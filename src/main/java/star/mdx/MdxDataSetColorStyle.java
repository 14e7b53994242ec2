package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * The color style of the child data sets of a data set; its colors are edited through the
 * color table of the owning manager.
 */
@StarBean(display = "Color", hint = "Colors of the child data sets")
public class MdxDataSetColorStyle extends ClientServerObject {

    public MdxDataSetColorStyle(ClientServerObjectKey key) {
        super(key);
    }
}
