/*
 * Attaches to a task that is already running instead of starting new work, so execute and
 * performAction do nothing and the constructor does all the setup. It starts the operation,
 * restores the given task, hooks the observers and subscribes to server progress. Because preRun
 * is emptied, startTask is not called from start, and the observers are added once, directly from
 * the constructor. A task-end notification then finishes the operation on the event thread.
 */
package star.mdx.actions;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Task;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.vis.EdtUtils;

@StarOperation(title = "Running all design studies ...")
public class MdxDesignStudyJoinIterationOperation extends MdxDesignStudyIterationOperation {

    /**
     * Field initializers run before the rest of the constructor body, so this observer is ready
     * when addExecutingObservers registers it.
     */
    TaskEndObserver finishObserver = new TaskEndObserver();

    public MdxDesignStudyJoinIterationOperation(MdxProcessObject mdxDataObj, Task task) {
        super(mdxDataObj);
        this.start();
        restoreTask(task);
        addExecutingObservers();
        this.startOperation();
    }

    public void execute() {
    }

    protected void preRun() {
    }

    protected void addExecutingObservers() {
        super.addExecutingObservers();
        addTaskEndObserver(finishObserver);
    }

    protected void performAction() {
    }

    private class TaskEndObserver extends NeoObserver {

        public void update(NeoSubject subject, Object arg) {
            EdtUtils.invokeLater(new Runnable() {

                public void run() {
                    MdxDesignStudyJoinIterationOperation.this.finish();
                }
            });
        }
    };

}
