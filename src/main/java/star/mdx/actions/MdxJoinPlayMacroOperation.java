/*
 * Joins an already existing play-macro task rather than starting one. The constructor restores the
 * given task, and execute starts the operation and marks the server proxy as playing on a
 * background RequestProcessor thread. When the task ends, its observer calls finish on the event
 * thread, which restores the earlier playing flag and raises UserInterruptException if the
 * operation was interrupted.
 */
package star.mdx.actions;

import org.openide.util.RequestProcessor;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.UserInterruptException;
import star.common.Task;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.vis.EdtUtils;

/**
 * Join instance of play macro operation.
 */
@StarOperation(title="Playing")
public class MdxJoinPlayMacroOperation extends MdxPlayMacroOperation
{
    private boolean wasPlaying = false;

    private TaskEndObserver finishObserver = new TaskEndObserver();

    /**
     * Constructor.
     * @param mdxObj
     * @param task
     */
    public MdxJoinPlayMacroOperation(MdxProcessObject mdxObj, Task task)
    {
        super(mdxObj);
        restoreTask(task);
    }

    /**
     * Overridden as a no-op so the base initLocal does not run for a joined task.
     */
    @Override
    protected void initLocal()
    {
        //Do nothing!
    }

    @Override
    public void execute()
    {
        start();

        RequestProcessor rp = new RequestProcessor("PlayMacro");
        rp.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Exceptions from performAction are caught on the worker thread and routed to
                // onError.
                try
                {
                    performAction();
                }
                catch(Exception e)
                {
                    onError(e);
                }
            }
        });
    }

    @Override
    protected void addObservers()
    {
        super.addObservers();
        finishObserver = new TaskEndObserver();
        addTaskEndObserver(finishObserver);
    }

    @Override
    protected void performAction()
    {
        // Remembered so finish only clears the flag this operation set; if the proxy was already
        // playing, it stays playing after finish.
        wasPlaying = getRootObject().getServer().getServerProxy().isPlaying();
        getRootObject().getServer().getServerProxy().setPlaying(true);
    }

    @Override
    protected void finish()
    {
        if(!wasPlaying)
        {
            getRootObject().getServer().getServerProxy().setPlaying(false);
        }

        finishObserver.finish();
        super.finish();

        if(interrupted())
            throw new UserInterruptException(INTERRUPTED);
    }
    
    private class TaskEndObserver extends NeoObserver
    {
        public void update(NeoSubject subject, Object arg)
        {
            //Always call on EDT
            EdtUtils.invoke(MdxJoinPlayMacroOperation.this::finish);
        }
    }
}
