package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Local CAD Update", hint = "Specify Local CAD Update settings")
public class MdxLocalCadUpdateSettings extends ClientServerObject {

    private final String JOB_MANAGER_RESOURCE_KEY = "JobManagerResource";

    public MdxLocalCadUpdateSettings(ClientServerObjectKey id) {
        super(id);
    }

    public MdxJobManagerResource getJobManagerResource() {
        return (MdxJobManagerResource) getClientServerObject(JOB_MANAGER_RESOURCE_KEY);
    }
}
