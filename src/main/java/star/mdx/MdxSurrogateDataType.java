/*
 * Lists the kinds of surrogate data series, each pairing a fixed integer code with a display name
 * looked up when the enum is initialized.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxSurrogateDataType implements Localizable, SerializableEnum {

    @StarField("Predicted")
    PREDICTED(0),
    @StarField("Residuals")
    RESIDUALS(1),
    @StarField("Cross Validation Residuals")
    CROSSVALIDATION_RESIDUALS(2),
    @StarField("PRESS Residuals")
    PRESS_RESIDUALS(3);

    private final int value;
    private final String presentationName;

    MdxSurrogateDataType(int value) {
        this.value = value;
        // Looks up text by the constant's name, such as PREDICTED, once per constant at class
        // load; getPresentationName returns this stored string.
        this.presentationName = Localizer.getField(name());
    }

    public int getValue() {
        return value;
    }

    public String getPresentationName() {
        return presentationName;
    }
}
