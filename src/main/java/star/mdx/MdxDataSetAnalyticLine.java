/*
 * Specializes the reference-line drawable data as a line type with no added members, forwarding
 * its key up the constructor chain.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Reference Line", hint = "Data values can be compared against this line")
public class MdxDataSetAnalyticLine extends MdxDataSetAnalyticDrawableData {
    
    public MdxDataSetAnalyticLine(ClientServerObjectKey key) {
        super(key);
    }
}
