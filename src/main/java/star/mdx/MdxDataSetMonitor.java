/*
 * Links a data set to a study monitor through a FilteredMonitorReference stored under the study
 * monitor tag; getStudyMonitor resolves that reference's target.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Monitor",
          hint="Data Set Monitor")
public class MdxDataSetMonitor extends ClientServerObject {

    private static final String STUDY_MONITOR_TAG = "StudyMonitor";

    public MdxDataSetMonitor(ClientServerObjectKey key) {
        super(key);
    }

    public FilteredMonitorReference getStudyMonitorRef() {
        return (FilteredMonitorReference)getClientServerObject(STUDY_MONITOR_TAG);
    }

    public MdxStudyMonitor getStudyMonitor() {
        // The reference must be present; its referenced object is cast to MdxStudyMonitor.
        return (MdxStudyMonitor)getStudyMonitorRef().getReferencedObject();
    }
}
