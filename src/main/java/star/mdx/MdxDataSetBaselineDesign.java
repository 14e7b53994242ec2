package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Baseline design class used for data set plotting.
 */
@StarBean(display="Baseline Design",
          hint="The baseline design of the study")
public class MdxDataSetBaselineDesign extends MdxTabularDrawableData {

    public MdxDataSetBaselineDesign(ClientServerObjectKey key) {
        super(key);
    }
}
