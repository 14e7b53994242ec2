/*
 * Lists the kinds of data a data set channel can plot, each with a fixed integer value and a
 * localized presentation name.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * The kind of data that a data set channel plots.
 */
public enum MdxDataType implements Localizable, SerializableEnum {

    /**
     * getValue returns the number given here; these match declaration order, 0 through 7, but only
     * this argument ties a constant to its number.
     */
    @StarField("Parameter")
    PARAMETER(0),
    @StarField("Response")
    RESPONSE(1),
    @StarField("Surrogate")
    SURROGATE(2),
    @StarField("Design Number")
    HISTORY(3),
    @StarField("Design Status")
    DESIGNSTATUS(4),
    @StarField("Performance")
    DESIGNPERFORMANCE(5),
    @StarField("Monitor")
    MONITOR(6),
    @StarField("Sensitivity")
    SENSITIVITY(7);

    private final int value;
    private final String presentationName;

    MdxDataType(int value) {
        this.value = value;
        // Localizer.getField runs with the constant's name, once per constant when the enum is
        // initialized.
        this.presentationName = Localizer.getField(name());
    }

    public int getValue() {
        return value;
    }

    public String getPresentationName() {
        return presentationName;
    }
}
