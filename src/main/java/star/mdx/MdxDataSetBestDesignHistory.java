package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Best design history class used for data set plotting: the sequence of best known designs up to
 * the selected design.
 */
@StarBean(display="Best Design History",
          hint="The sequence of best designs up to the selected design")
public class MdxDataSetBestDesignHistory extends MdxTabularDrawableData {

    public MdxDataSetBestDesignHistory(ClientServerObjectKey key) {
        super(key);
    }
}
