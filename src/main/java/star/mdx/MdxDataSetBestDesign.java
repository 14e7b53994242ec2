package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Best design class used for data set plotting.
 */
@StarBean(display="Best Design",
          hint="The best design of the study")
public class MdxDataSetBestDesign extends MdxTabularDrawableData {

    public MdxDataSetBestDesign(ClientServerObjectKey key) {
        super(key);
    }
}
