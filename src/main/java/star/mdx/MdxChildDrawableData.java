/*
 * Represents one child data set of a tabular plot. It is never reported empty, and its children
 * are its line and symbol styles, each included only while that style is visible.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NumericNameComparator;
import star.locale.annotation.StarBean;

/**
 * The child drawable data for mdx
 */
@StarBean(display = "Child DataSet", hint = "A Child DataSet")
public class MdxChildDrawableData extends MdxTabularDrawableData {

    public MdxChildDrawableData(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Collection<Object> getChildren() {
        ArrayList<Object> keys = new ArrayList<Object>();
        Collections.sort(keys, new NumericNameComparator());
        // With both styles hidden the list is empty, yet isEmpty still returns false.
        if (this.getLineStyle().getVisible()) {
            keys.add(this.getLineStyle());
        }
        if (this.getSymbolStyle().getVisible()) {
            keys.add(this.getSymbolStyle());
        }
        return keys;
    }
}
