package star.mdx.actions;

import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

/**
 * A cookie that stops just the Mdx Design Studies.
 * <p>
 * This cookie will attempt to stop the underlying DesignStudyManager, and ignore any errors if it does not exist.
 *
 */
public class MdxStopAllStudiesCookie extends MdxInterruptCookie {
    public MdxStopAllStudiesCookie(MdxProcessObject mpo) {
        super(mpo);
    }

    @Override
    public void stopSpecific() {
        try {
            MdxDesignStudyManager studies = getMdxProcessObject().getMdxProject().getDesignStudyManager();
            if (studies != null)
                studies.stopAllDesignStudy();
        } catch (NullPointerException e) {
            // No DesignStudyManager exists, so there is nothing to stop.
        }
    }
}
