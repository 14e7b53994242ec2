package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * A base class for the compute resources that run designs.
 */
@StarBean(display = "Compute Resource", hint = "Compute resource")
public class MdxResource extends NamedObject {

    private static final String CCMP_CMD_KEY = "CcmpCmd";

    public MdxResource(ClientServerObjectKey key) {
        super(key);
    }

    public MdxResourceManager getResourceManager() {
        return (MdxResourceManager) getParent();
    }

    public boolean canRename() {
        return true;
    }

    /**
     * The command line options that the simulations run with on this resource.
     *
     * @return the options
     */
    public String getCcmpCmd() {
        return getString(CCMP_CMD_KEY);
    }

    public void setCcmpCmd(String newValue) {
        set(CCMP_CMD_KEY, newValue);
    }
}
