/*
 * Holds how a study runs its designs: a resource mode, a count of simultaneous jobs, and one child
 * settings object for each mode. Whether a mode is allowed is asked of the server, and the enum's
 * own isValid relies on that same check. The child list puts the current mode's settings object
 * first, so changing the mode notifies observers so that the displayed children are refreshed.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NeoProperty;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Run Settings", hint = "Settings of the runs of the designs of the study")
public class MdxLaunchSettings extends ClientServerObject {

    private static final String RESOURCE_MODE_KEY = "ResourceMode";
    private static final String NUM_SIMULTANEOUS_JOBS_KEY = "NumSimultaneousJobs";
    private static final String SINGLE_RESOURCE_SETTINGS_KEY = "SingleResourceSettings";
    private static final String LOCAL_CAD_UPDATE_SETTINGS_KEY = "LocalCadUpdateSettings";

    public enum ResourceMode implements Localizable, OptionalEnum, SerializableEnum {
        @StarField("Single Resource")
        SINGLE_RESOURCE(0),
        @StarField("Local CAD Update")
        LOCAL_CAD_UPDATE(1);

        private final int value;
        private final String presentationName;

        ResourceMode(int value) {
            this.value = value;
            // The presentation name is looked up once per constant, by constant name, when the
            // enum loads.
            this.presentationName = Localizer.getField(this.name());
        }

        /**
         * Settings of any other type, including null, make every mode invalid. For
         * MdxLaunchSettings the answer comes from a blocking server call.
         */
        public boolean isValid(Object settings, String key) {
            boolean isValid = false;
            if (settings instanceof MdxLaunchSettings) {
                isValid = ((MdxLaunchSettings) settings).isValidResourceMode(this);
            }
            return isValid;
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

    public MdxLaunchSettings(ClientServerObjectKey key) {
        super(key);
    }

    public MdxStudySettings getStudySettings() {
        return (MdxStudySettings) getParent();
    }

    @StarBeanProperty(display = "Compute Resources", hint = "How the designs are run", index = 0)
    public ResourceMode getResourceMode() {
        return getEnum(RESOURCE_MODE_KEY, ResourceMode.class);
    }

    public void setResourceMode(ResourceMode mode) {
        set(RESOURCE_MODE_KEY, mode);
        // Observers are told because getChildren depends on the mode. Without this, the displayed
        // child settings would stay those of the old mode.
        getChangedObservable().notifyObservers(); // the settings shown are those of the mode
    }

    /**
     * Whether the study can run its designs in the given mode.
     *
     * @param mode a resource mode
     * @return true if the mode is valid for the study
     */
    public boolean isValidResourceMode(ResourceMode mode) {
        NeoProperty args = new NeoProperty();
        args.put("MdxLaunchSettings", this);
        args.put(RESOURCE_MODE_KEY, mode);
        // Blocks until the server answers, then reads the result from the IsValid entry of the
        // reply.
        NeoProperty response = executeAndWait("MdxLaunchSettings.IsValidResourceMode", args);
        return response.getBoolean("IsValid");
    }

    @StarBeanProperty(display = "Simultaneous Jobs", hint = "Number of designs that run at the same time", index = 1)
    public int getNumSimultaneousJobs() {
        return getInt(NUM_SIMULTANEOUS_JOBS_KEY);
    }

    public void setNumSimultaneousJobs(int newValue) {
        set(NUM_SIMULTANEOUS_JOBS_KEY, newValue);
    }

    public MdxSingleResourceSettings getSingleResourceSettings() {
        return (MdxSingleResourceSettings) getClientServerObject(SINGLE_RESOURCE_SETTINGS_KEY);
    }

    public MdxLocalCadUpdateSettings getLocalCadUpdateSettings() {
        return (MdxLocalCadUpdateSettings) getClientServerObject(LOCAL_CAD_UPDATE_SETTINGS_KEY);
    }

    @Override
    public Collection<Object> getChildren() {
        // The inherited children are copied into a new Vector, so the insert below does not touch
        // the inherited collection.
        Vector<Object> keys = new Vector<Object>(super.getChildren());
        // The settings of the resource mode are listed first.
        ClientServerObject settings = getResourceMode() == ResourceMode.LOCAL_CAD_UPDATE
                ? getLocalCadUpdateSettings() : getSingleResourceSettings();
        // Any mode other than LOCAL_CAD_UPDATE, including a null mode, picks the single resource
        // settings. If that child is absent, nothing is inserted and the inherited list is
        // returned.
        if (settings != null) {
            keys.add(0, settings);
        }
        return keys;
    }
}
