package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

/**
 * Holds all the settings used by the study
 */
@StarBean(
    display = "Settings",
    hint = "Study settings"
)
public class MdxStudySettings extends ClientServerObject {
    
    private final static String LAUNCH_SETTINGS = "LaunchSettings";
    private final static String MACRO_FILES = "MacroFiles";

    /**
     * Create an MdxStudySettings object
     *
     * @param key The ClientServerObjectKey
     */
    public MdxStudySettings(final ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Return a class that can be used to configure particular compute resource settings.
     *
     * @return The MdxComputeResource
     */
    public MdxComputeResource getComputeResource() {
        return new MdxComputeResource(this);
    }

    /**
     * Return the LaunchSettings for Mdx. This is like the LaunchSettings for a
     * Simulation.
     *
     * @return The LaunchSettings
     */
    public MdxLaunchSettings getLaunchSettings() {
        return (MdxLaunchSettings) getClientServerObject(LAUNCH_SETTINGS);
    }

    /**
     * Returns the MdxMacroFileManager which manages the macro files used by this
     * study.
     *
     * @return The MdxMacroFileManager
     */
    public MdxMacroFileManager getMacroFiles() {
        return (MdxMacroFileManager) getClientServerObject(MACRO_FILES);
    }

    /**
     * Return the MdxDesignStudy this setting belongs to.
     *
     * @return The MdxDesignStudy
     */
    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy)getParent();
    }

    /**
     * Return the maximum number of designs that can exist in a study.
     *
     * @return The maximum number
     */
    public int getMaxDesignLimit() {
        return getMaxDesignLimit(getDesignStudy().getMdxProject());
    }

    /**
     * Return the maximum number of designs that can exist in a study.
     *
     * @param project The MdxProject
     * @return The maximum number
     */
    @Internal
    static public int getMaxDesignLimit(MdxProject project) {
        final NeoProperty response = project.execute("MdxStudySettings.MdxGetMaxDesignLimit");
        return response.getInt("MaxDesignLimit");
    }

    /**
     * Get the maximum valid value used in checking design parameters.
     *
     * @return The maximum valid value.
     */
    @Internal
    public double getDefaultValidMax() {
        return getDefaultValidMax(getDesignStudy().getMdxProject());
    }

    /**
     * Get the maximum valid value used in checking design parameters.
     *
     * @param project The MdxProject
     * @return The maximum valid value.
     */
    @Internal
    static public double getDefaultValidMax(MdxProject project) {
        final NeoProperty response = project.execute("MdxStudySettings.MdxGetDefaultValidMax");
        return response.getDouble("DefaultValidMax");
    }

    /**
     * Get the minimum valid value used in checking design parameters.
     *
     * @return The minimum valid value.
     */
    @Internal
    public double getDefaultValidMin() {
        return getDefaultValidMin(getDesignStudy().getMdxProject());
    }

    /**
     * Get the minimum valid value used in checking design parameters.
     *
     * @param project The MdxProject
     * @return The minimum valid value.
     */
    @Internal
    static public double getDefaultValidMin(MdxProject project) {
        final NeoProperty response = project.execute("MdxStudySettings.MdxGetDefaultValidMin");
        return response.getDouble("DefaultValidMin");
    }

    /**
     * Allows custom handling of child objects for journaling. This is an
     * internal method and should generally not be used.
     */
    @Override
    public String journalChild(final ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getLaunchSettings()) {
            j += "getLaunchSettings()";
        } else if (child == getMacroFiles()) {
            j += "getMacroFiles()";
        } else {
            j = super.journalChild(child);
        }

        return j;
    }

    public boolean isEmpty() {
        return false;
    }

    @Override
    public Collection<Object> getChildren() {
        Vector<Object> keys = new Vector<Object>(super.getChildren());
        int index = 0;
        // Launch settings and macro files are listed first, ahead of the other children.
        if (getMacroFiles() != null){
            keys.add(index, getMacroFiles());
        }
        
        if (getLaunchSettings() != null){
            keys.add(index, getLaunchSettings());
        }

        return keys;
    }

}
