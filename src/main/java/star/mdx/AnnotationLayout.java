/*
 * Lists two layout choices, horizontal and vertical; each constant carries a fixed integer value
 * and a display name that the localizer looks up from the constant's name when the enum is
 * initialised.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum AnnotationLayout implements Localizable, SerializableEnum {
    @StarField("Horizontal")
    HORIZONTAL(0),
    @StarField("Vertical")
    VERTICAL(1);

    final private int value;
    final private String presentationName;

    private AnnotationLayout(int value) {
        this.value = value;
        presentationName = Localizer.getField(name());
    }

    public int getValue() {
        return value;
    }

    public String getPresentationName() {
        return presentationName;
    }
}
