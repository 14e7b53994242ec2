/*
 * Enumerated option holding a simulation license type; the three choices each carry a fixed
 * integer code and a localized display name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.common.FlexibleEnumeratedOption;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

/**
 * Enumerated option for the simulation license type.
 */
@StarBean(display = "Simulation License Option", hint = "Specify simulation license option")
public class MdxSimulationLicenseOption extends FlexibleEnumeratedOption<MdxSimulationLicenseOption.Type> {
    public enum Type implements Localizable, SerializableEnum {
        @StarField("1 ${Branding.STAR_CCM_PRODUCT_NAME}")
        ONE_SIMCENTER_STAR_CCM_PLUS(0),
        @StarField("1 ${Branding.STAR_CCM_PRODUCT_NAME} Power Session")
        ONE_SIMCENTER_STAR_CCM_PLUS_POWER_SESSION(1),
        @StarField("10 ${Branding.STAR_CCM_PRODUCT_NAME} Power Tokens")
        TEN_SIMCENTER_STAR_CCM_PLUS_POWER_TOKENS(2);

        private final int value;
        private final String presentationName;

        /**
         * The presentation name is looked up once per constant through Localizer.getField, keyed
         * by the constant's name, so it is fixed when the enum class is loaded.
         */
        Type(int value) {
            // The integer code is set explicitly instead of relying on ordinal, so reordering the
            // constants does not change the values exposed through getValue.
            this.value = value;
            this.presentationName = Localizer.getField(name());
        }

        public int getValue() {
            return value;
        }

        public String getPresentationName() {
            return presentationName;
        }
    }

    public MdxSimulationLicenseOption(ClientServerObjectKey id)
    {
        super(id);
    }
}
