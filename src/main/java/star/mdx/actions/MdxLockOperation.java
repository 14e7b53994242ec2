package star.mdx.actions;

import star.coremodule.actions.RootLockOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;

/**
 * Base of the long operations on a design manager project. The project is locked
 * while the operation runs; when it starts and finishes, the project's actions are
 * updated so that they follow the running state of its studies.
 */
public abstract class MdxLockOperation extends RootLockOperation {

    /**
     * Standard constructor.
     *
     * @param mdxObj the project process object the operation runs on.
     */
    public MdxLockOperation(MdxProcessObject mdxObj) {
        super(mdxObj);
    }

    /**
     * Returns the project process object the operation runs on.
     *
     * @return the MdxProcessObject, or null.
     */
    public MdxProcessObject getMdxProcessObject() {
        return (MdxProcessObject) getRootProcessObject();
    }

    /**
     * Returns the project the operation runs on.
     *
     * @return the MdxProject, or null.
     */
    public MdxProject getMdxProject() {
        MdxProcessObject mdxObj = getMdxProcessObject();
        return (mdxObj != null) ? mdxObj.getMdxProject() : null;
    }

    protected void start() {
        super.start();
        updateActions();
    }

    protected void finish() {
        super.finish();
        updateActions();
    }

    private void updateActions() {
        MdxProcessObject mdxObj = getMdxProcessObject();
        if (mdxObj != null) {
            mdxObj.updateActions();
        }
    }
}
