/*
 * Defines a reference-line subtype of data-set drawable data that adds no members and hands its
 * key to the parent.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Reference Line", hint = "Reference line for data comparison")
public class MdxDataSetAnalyticDrawableData extends MdxDataSetDrawableData {
    public MdxDataSetAnalyticDrawableData(ClientServerObjectKey key) {
        super(key);
    }
}
