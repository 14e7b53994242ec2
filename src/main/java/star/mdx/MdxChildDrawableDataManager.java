/*
 * Manages the child data sets of a plot and the three style objects they share, and exposes the
 * data sets' colors as a color table. Reading the table collects each data set's id, presentation
 * name and line-style color. Writing it maps each modified id back to an object through the
 * registry and calls setColor with that object's presentation name. Every color change, whether
 * given as a Color or from the table, ends in the DoubleVector overload, which sends a server
 * command keyed by the design name and then records the call in the journal.
 */
package star.mdx;

import java.awt.Color;
import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.ObjectRegistry;
import star.common.LineStyle;
import star.common.NoColorStyleInterface;
import star.common.ObjectColorTableData;
import star.common.ObjectColorTableDataProvider;
import star.common.SymbolStyle;
import star.locale.annotation.StarBean;

/**
 * The child drawable data manager for ${Branding.STAR_CCM_ECO_L_PRODUCT_NAME}
 */
@StarBean(display = "Styles", hint = "A style manager")
public class MdxChildDrawableDataManager extends ClientServerObjectManager<MdxChildDrawableData> implements NoColorStyleInterface, ObjectColorTableDataProvider {

    private final static String LINE_STYLE = "LineStyle";
    private final static String SYMBOL_STYLE = "SymbolStyle";
    private final static String COLOR_STYLE = "ColorStyle";
    private final static String ACTIVE = "Active";

    public MdxChildDrawableDataManager(ClientServerObjectKey key) {
        super(key);
    }

    public boolean getActive() { return getBoolean(ACTIVE); }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Collection<Object> getChildren() {
        // Unlike a data set's own children, the three styles are listed whether or not they are
        // visible, in line, symbol, color order.
        Collection<Object> keys = new Vector<Object>();
        keys.add(this.getLineStyle());
        keys.add(this.getSymbolStyle());
        keys.add(this.getColorStyle());
        return keys;
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // Each style child maps to its getter on this object; any other child falls back to the
        // superclass journaling.
        String j = asJournalSymbol() + ".";
        if (child == this.getLineStyle()) {
            j += "getLineStyle()";
        }
        else if (child == getSymbolStyle()) {
            j += "getSymbolStyle()";
        }
        else if (child == getColorStyle()) {
            j += "getColorStyle()";
        }
        else {
            j = super.journalChild(child);
        }
        return j;
    }

    public LineStyle getLineStyle() {
        return (LineStyle) getClientServerObject(LINE_STYLE);
    }

    public SymbolStyle getSymbolStyle() {
        return (SymbolStyle) getClientServerObject(SYMBOL_STYLE);
    }

    public MdxDataSetColorStyle getColorStyle() {
        return (MdxDataSetColorStyle) getClientServerObject(COLOR_STYLE);
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return MdxChildDrawableData.class;
    }

    public void setColor(String designName, Color c) {
        // getRGBColorComponents returns only the red, green and blue components, without alpha, so
        // the vector passed on has three entries.
        setColor(designName, new DoubleVector(c.getRGBColorComponents(null)));
    }

    public void setColor(String designName, DoubleVector v) {
        double[] rgba = new double[]{0, 0, 0, 1};
        if (v.size() > 0)
            rgba[0] = v.get(0);
        if (v.size() > 1)
            rgba[1] = v.get(1);
        if (v.size() > 2)
            rgba[2] = v.get(2);
        if (v.size() > 3)
            rgba[3] = v.get(3);

        // The command receives this manager, the design name as the provider name, and the vector
        // v as given.
        NeoProperty args = new NeoProperty();
        args.put("ChildDrawableDataManager", this);
        args.put("ProviderName", designName);
        args.put("Color", v);
        execute("MdxStudyPlotCommands.SetChildDrawableDataColor", args);

        NeoJournableArgument[] argsArray = {
                new NeoStringArg(designName),
                new DoubleVectorArg(v)
        };

        // Journaling happens after the command runs and records the call with the same two
        // arguments.
        methodToJournal("setColor", argsArray);

    }

    @Override
    public ObjectColorTableData getTableData() {
        ObjectColorTableData tableData = new ObjectColorTableData();
        for (MdxChildDrawableData set : getObjects()) {
            // The three lists are filled in step, so index i in each list refers to the same data
            // set.
            tableData.objectIds.add(Long.valueOf(set.getObjectId()));
            tableData.objectNames.add(set.getPresentationName());
            tableData.colors.add(set.getLineStyle().getColor());
        }
        return tableData;
    }

    @Internal
    @Override
    public void sendTableData(ObjectColorTableData data) {
        ObjectRegistry rootRegistry = getObjectRegistry();
        // A null table is ignored, and any id the registry no longer resolves is skipped.
        if (data != null) {
            data.modifiedColors.forEach((id, value) -> {
                ClientServerObject cso = rootRegistry.getObjectById(id);
                if (cso != null) {
                    // The id is used only to find the object; setColor then addresses it by its
                    // presentation name.
                    setColor(cso.getPresentationName(), value);
                }
            });
        }
    }

}
