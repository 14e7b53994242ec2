/*
 * Holds the settings of a CAD robustness study as a server-side object whose parent is the design
 * study. The sampling type is stored as an enum property under a string key. The random sampling
 * settings child appears among the children only when Latin hypercube sampling is chosen.
 * Journaling that child writes a getSamplingSettings call on this object's journal symbol.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display="CAD Robustness Settings", hint="Settings for a CAD Robustness study")
public class MdxCadRobustnessSettings extends ClientServerObject {
    private static final String SAMPLING_SETTINGS = "SamplingSettings";
    public static final String SAMPLING_TYPE_KEY = "SamplingType";

    public MdxCadRobustnessSettings(ClientServerObjectKey key) {
        super(key);
    }

    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy) getParent();
    }


    /**
     * Each constant carries a fixed integer used as its serialized value (0, 1 or 2). It also
     * carries a presentation name, looked up from the constant's name when the enum is loaded.
     */
    public enum SamplingType implements Localizable, SerializableEnum {
        @StarField("Manual") MANUAL(0),
        @StarField("Sweep") SWEEP(1),
        @StarField("Latin Hypercube") LATIN_HYPERCUBE(2);

        private final int value;
        private final String presentationName;

        SamplingType(int value) {
            this.value = value;
            presentationName = Localizer.getField(name());
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public String getPresentationName() {
            return presentationName;
        }
    }

    @StarBeanProperty(display="Sampling Type", hint="Sampling type for CAD robustness study")
    public SamplingType getSamplingType() {
        return getEnum(SAMPLING_TYPE_KEY, SamplingType.class);
    }

    public void setSamplingType(SamplingType type) {
        set(SAMPLING_TYPE_KEY, type);
    }

    public MdxRandomSamplingSettings getSamplingSettings() {
        return (MdxRandomSamplingSettings) getClientServerObject(SAMPLING_SETTINGS);
    }

    /**
     * Reports empty for manual and sweep sampling. This matches getChildren, which adds the
     * sampling settings child only for Latin hypercube.
     */
    public boolean isEmpty() {
        return getSamplingType() != SamplingType.LATIN_HYPERCUBE;
    }

    @Override
    public Collection<Object> getChildren() {
        Vector<Object> objects = new Vector<>();
        if (getSamplingType() == SamplingType.LATIN_HYPERCUBE)
            objects.add(getSamplingSettings());
        return objects;
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // The prefix is built first. When the child is not the sampling settings the prefix is
        // discarded and the superclass supplies the whole string.
        String j = asJournalSymbol() + ".";
        if (child == getSamplingSettings()) {
            j += "getSamplingSettings()";
        }
        else {
            j = super.journalChild(child);
        }
        return j;
    }

}
