/*
 * Adapts a study's launch settings to a single deprecated resource type and command view. The type
 * is derived on every read from the launch settings' resource mode and, in single-resource mode,
 * from the class of the configured resource; it cannot be set here. Each enum constant's validity
 * is checked by mapping it to a resource mode and asking the launch settings whether that mode is
 * valid. The command line is read and written only through the single resource.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@Deprecated
@StarBean(display="Compute Resources", hint="Compute resources used to run ${Branding.STAR_CCM_PRODUCT_NAME} Design")
public class MdxComputeResource {

    /**
     * Study settings whose launch settings back every property; supplied once at construction.
     */
    private MdxStudySettings parent;

    @Deprecated
    public enum ResourceType implements Localizable, OptionalEnum, SerializableEnum {
        @StarField("Direct")
        DIRECT(0),
        @StarField("Linux Cluster")
        LINUX_CLUSTER(1),
        @StarField("Windows HPC Cluster")
        WINDOWS_CLUSTER(2),
        @StarField("${Branding.RT_JOB_MANAGER}")
        JOB_MANAGER(3),
        @StarField("Local CAD Update")
        LOCAL_CAD_UPDATE(4);

        /**
         * Only an MdxComputeResource can validate a constant. Any other object, including null,
         * yields false.
         */
        public boolean isValid(Object resource, String key) {
            boolean isValid = false;
            if (resource instanceof MdxComputeResource) {
                isValid = ((MdxComputeResource) resource).isValidResourceType(this);
            }
            return isValid;
        }

        private final int value;
        private final String presentationName;

        ResourceType(int value) {
            this.value = value;
            this.presentationName = Localizer.getField(this.name());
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

    /**
     * Local CAD update maps to its own mode. The other four types, including the cluster and job
     * manager ones, all map to the single resource mode.
     */
    private MdxLaunchSettings.ResourceMode getModeFromType(ResourceType resourceType) {
    	switch (resourceType) {
    	case LOCAL_CAD_UPDATE:
    		return MdxLaunchSettings.ResourceMode.LOCAL_CAD_UPDATE;
			default:
				return MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE;
    	}
    }
    
    private boolean isValidResourceType(ResourceType resourceType) {
    	return parent.getLaunchSettings().isValidResourceMode(getModeFromType(resourceType));
    }
    
    public MdxComputeResource(MdxStudySettings parent) {
        this.parent = parent;
    }

    public MdxStudySettings getStudySettings() {
        return parent;
    }

    @Deprecated
    public MdxClusterResource getClusterSettings() {
        return null;
    }

    public MdxLocalCadUpdateSettings getLocalCadUpdateSettings() {
        return parent.getLaunchSettings().getLocalCadUpdateSettings();
    }

    @StarBeanProperty(display="Type", hint="Compute resource type")
    public ResourceType getType() {
        // Example: single resource mode with a job manager resource gives JOB_MANAGER. A resource
        // of none of the four checked classes, or any other mode, falls through to DIRECT.
        MdxLaunchSettings ls = parent.getLaunchSettings();
        switch (ls.getResourceMode()) {
            case SINGLE_RESOURCE:
                MdxResource res = 
                        ls.getSingleResourceSettings().getResource();
                if (res instanceof MdxDirectResource)
                    return ResourceType.DIRECT;
                if (res instanceof MdxJobManagerResource)
                    return ResourceType.JOB_MANAGER;
                if (res instanceof MdxLinuxClusterResource)
                    return ResourceType.LINUX_CLUSTER;
                if (res instanceof MdxWindowsHPCClusterResource)
                    return ResourceType.WINDOWS_CLUSTER;
                break;
            case LOCAL_CAD_UPDATE: 
                return ResourceType.LOCAL_CAD_UPDATE;
        }
        return ResourceType.DIRECT;
    }

    @Deprecated
    public void setType(ResourceType newType) {
        // no setter for type - handled by parent MdxLaunchSettings
    }

    @Deprecated
    public String getCcmpCmd() {
        // Outside single resource mode the result is the empty string.
        String ret = "";
        MdxLaunchSettings lss = parent.getLaunchSettings();
        if (lss.getResourceMode() ==
                MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE) {
            ret = lss.getSingleResourceSettings()
                      .getResource()
                      .getCcmpCmd();
        }
        return ret;
    }

    @Deprecated
    public void setCcmpCmd(String newCcmpCmd) {
        // Outside single resource mode the new command is silently ignored.
        MdxLaunchSettings lss = parent.getLaunchSettings();
        if (lss.getResourceMode() ==
                MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE) {
            lss.getSingleResourceSettings()
                    .getResource()
                    .setCcmpCmd(newCcmpCmd);
        }
    }
}
