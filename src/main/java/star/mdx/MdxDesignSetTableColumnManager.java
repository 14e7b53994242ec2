/*
 * Supplies the header text, tooltip and cell class for each column of a design-set table, working
 * from the column alone. A column that references a named object takes its header from that object
 * and its class from the object's kind. Any other column has its name matched against four fixed
 * keys: design number, name, state and performance. A null or unmatched column gets an empty
 * string or Object.class. The getters at the end find one fixed column and its index by key
 * through getColumnAndIndex.
 */
package star.mdx;

import javax.swing.ImageIcon;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Pair;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class MdxDesignSetTableColumnManager extends MdxTableColumnManager {
    /**
     * The localized tooltip and header strings are read once through Localizer.getField when the
     * class loads.
     */
    @StarField("Design number")
    private static final String TOOLTIP_DESIGN_NUMBER = Localizer.getField(
            "TOOLTIP_DESIGN_NUMBER");
    @StarField("Name of the Design")
    private static final String TOOLTIP_DESIGN_NAME = Localizer.getField("TOOLTIP_DESIGN_NAME");
    @StarField("Performance value for the Design")
    public static final String TOOLTIP_PERFORMANCE = Localizer.getField("TOOLTIP_PERFORMANCE");
    @StarField("Parameter value for the Design")
    private static final String TOOLTIP_PARAMETER_VALUE = Localizer.getField(
            "TOOLTIP_PARAMETER_VALUE");
    @StarField("Report value from the Simulation")
    private static final String TOOLTIP_REPORT_VALUE = Localizer.getField("TOOLTIP_REPORT_VALUE");
    @StarField("State of the Simulation")
    private static final String TOOLTIP_SIMULATION_STATE = Localizer.getField(
            "TOOLTIP_SIMULATION_STATE");

    @StarField("Design#")
    public static final String COLUMN_DESIGN_NUMBER = Localizer.getField("COLUMN_DESIGN_NUMBER");
    @StarField("Name")
    public static final String COLUMN_DESIGN_NAME = Localizer.getField("COLUMN_DESIGN_NAME");
    @StarField("Performance")
    public static final String COLUMN_PERFORMANCE = Localizer.getField("COLUMN_PERFORMANCE");
    @StarField("State")
    public static final String COLUMN_DESIGN_STATE = Localizer.getField(
            "COLUMN_DESIGN_STATE");

    // individual column keys
    private static final String DESIGN_NUMBER = "DesignNumber";
    /**
     * Names that mark the built-in columns; each is matched to MdxTableColumn.getName by exact
     * equality.
     */
    private static final String DESIGN_NAME = "DesignName";
    private static final String DESIGN_STATE = "DesignState";
    /**
     * PERFORMANCE is public, unlike the other keys, so other classes can refer to the performance
     * column by its name.
     */
    public static final String PERFORMANCE = "Performance";


    public MdxDesignSetTableColumnManager(ClientServerObjectKey objectKey) {
        super(objectKey);
    }

    /**
     * Get the string to use in the column header.
     *
     * @param col column
     * @return header text
     */
    @Override
    @Internal
    public String getColumnPresentationName(MdxTableColumn col) {
        // A null column falls through to the empty header.
        if (col != null) {
            // check if referencing any Named Object...
            NamedObject refObject = col.getReferencedSource();
            // A referenced object always comes first, so a parameter column shows the parameter's
            // own name even when its column name equals a built-in key.
            if (refObject != null) {
                return refObject.getPresentationName();
            } else {
                // ...else, check for non parameters
                // column
                final String tag = col.getName();
                // For example, a column named DesignState with no reference gets the State header,
                // while a name outside the four keys ends with an empty string.
                if (tag.equals(DESIGN_NUMBER)) {
                    return COLUMN_DESIGN_NUMBER;
                } else if (tag.equals(DESIGN_NAME)) {
                    return COLUMN_DESIGN_NAME;
                } else if (tag.equals(DESIGN_STATE)) {
                    return COLUMN_DESIGN_STATE;
                } else if (tag.equals(PERFORMANCE)) {
                    return COLUMN_PERFORMANCE;
                }
            }

        }
        return "";
    }

    @Override
    @Internal
    public String getColumnTooltip(MdxTableColumn col) {
        if (col != null) {
            // check if referencing any Named Object...
            NamedObject refObject = col.getReferencedSource();
            // Unlike the header lookup, this checks the reference's type: a reference that is
            // neither a parameter nor a response goes on to the name checks, just as a missing
            // reference does.
            if (refObject instanceof MdxStudyParameterBase) {
                return TOOLTIP_PARAMETER_VALUE;
            } else if (refObject instanceof MdxStudyResponse) {
                return TOOLTIP_REPORT_VALUE;
            } else {
                // ...else, check for non parameters
                // column
                final String tag = col.getName();
                if (tag.equals(DESIGN_NUMBER)) {
                    return TOOLTIP_DESIGN_NUMBER;
                } else if (tag.equals(DESIGN_NAME)) {
                    return TOOLTIP_DESIGN_NAME;
                } else if (tag.equals(DESIGN_STATE)) {
                    return TOOLTIP_SIMULATION_STATE;
                } else if (tag.equals(PERFORMANCE)) {
                    return TOOLTIP_PERFORMANCE;
                }
            }
        }
        return "";
    }

    @Override
    @Internal
    public Class getColumnClass(MdxTableColumn col) {
        if (col != null) {
            NamedObject refObject = col.getReferencedSource();

            if (refObject != null) {
                // Among referenced columns, only file path parameters hold text; every other
                // referenced object is typed as a scalar physical quantity input.
                if (refObject instanceof MdxStudyFilePathParameter) {
                    return String.class;
                } else {
                    return ScalarPhysicalQuantityInput.class;
                }
            } else {
                final String tag = col.getName();
                // The built-in columns map to Integer for the number, String for the name,
                // ImageIcon for the state and Double for performance.
                if (tag.equals(DESIGN_NUMBER)) {
                    return Integer.class;
                } else if (tag.equals(DESIGN_NAME)) {
                    return String.class;
                } else if (tag.equals(DESIGN_STATE)) {
                    return ImageIcon.class;
                } else if (tag.equals(PERFORMANCE)) {
                    return Double.class;
                }
            }
        }
        // A null column or an unmatched name gives the most general class.
        return Object.class;
    }

    @Internal
    public Pair<MdxTableColumn, Integer> getPerformanceColumn() {
        // Each of these getters returns the column together with its index as a Pair, looked up by
        // the column's fixed key.
        return getColumnAndIndex(PERFORMANCE);
    }

    @Internal
    public Pair<MdxTableColumn, Integer> getDesignStateColumn() {
        return getColumnAndIndex(DESIGN_STATE);
    }

    @Internal
    public Pair<MdxTableColumn, Integer> getDesignNumberColumn() {
        return getColumnAndIndex(DESIGN_NUMBER);
    }

    @Internal
    public Pair<MdxTableColumn, Integer> getDesignNameColumn() {
        return getColumnAndIndex(DESIGN_NAME);
    }
}
