package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.LineStyle;
import star.common.SymbolStyle;
import star.locale.annotation.StarBean;

/**
 * A base class for the drawable data of a MDX data set: its active and visible flags and its
 * line and symbol styles.
 */
@StarBean(display = "Drawable Data", hint = "Drawable data of a data set")
public class MdxDataSetDrawableData extends ClientServerObject {

    private static final String ACTIVE_TAG = "Active";
    private static final String VISIBLE_TAG = "Visible";
    private static final String LINE_STYLE_TAG = "LineStyle";
    private static final String SYMBOL_STYLE_TAG = "SymbolStyle";

    public MdxDataSetDrawableData(ClientServerObjectKey key) {
        super(key);
    }

    public boolean getActive() {
        return getBoolean(ACTIVE_TAG);
    }

    public boolean getVisible() {
        return getBoolean(VISIBLE_TAG);
    }

    public LineStyle getLineStyle() {
        return (LineStyle) getClientServerObject(LINE_STYLE_TAG);
    }

    public SymbolStyle getSymbolStyle() {
        return (SymbolStyle) getClientServerObject(SYMBOL_STYLE_TAG);
    }
}
