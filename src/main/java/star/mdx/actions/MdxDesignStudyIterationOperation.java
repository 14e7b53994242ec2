/*
 * Base lock operation for running design study iterations, linking the local progress presenter,
 * the server and the abort-all and stop-all cookies. The constructor registers an interrupt
 * observer on the progress presenter and creates both cookies. start then runs preRun, which
 * starts the task and hooks the broadcast and notify observers, while startOperation subscribes to
 * server progress messages under a fixed tag. A server finish message or a presenter interrupt
 * drives finish or an abort of all studies, and finish unhooks everything on the event thread
 * before stopping the task and finishing the superclass.
 */
package star.mdx.actions;

import org.openide.util.SharedClassObject;

import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.base.neo.ServerConnection;
import star.base.neo.ServerObserver;
import star.common.RootObject;
import star.common.TaskContext;
import star.common.TaskInfo;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxProcessObject;
import star.mdx.actions.menu.MdxSaveAsAction;
import star.vis.EdtUtils;

/**
 * Common functionality for running design study iterations.
 */
public abstract class MdxDesignStudyIterationOperation extends MdxLockOperation {

    @StarField("Abort Design study execution")
    protected static final String ABORT_DESIGN_STUDY_EXECUTION = Localizer.getField("ABORT_DESIGN_STUDY_EXECUTION");
    
    @StarField("Please save the Project before running the study") 
    protected static final String SAVE_PROJECT_BEFORE_RUN = Localizer.getField("SAVE_PROJECT_BEFORE_RUN");
    
    @StarField("ERROR : ")
    protected static final String ERROR_STR = Localizer.getField("ERROR_STR");

    /**
     * INTERRUPT_BY_TAG is the metadata key that carries the interrupting action's name. NOTIFY_TAG
     * names the server channel used both to add and to remove the progress observer, so both calls
     * must use the same value.
     */
    private static final String INTERRUPT_BY_TAG = "InterruptBy";
    private static final String NOTIFY_TAG = "MdxDesignStudyIterationProgress";

    private ServerObserver _studyIterationObserver = null;
    private ProgressPresenterInterruptObserver _interruptObserver = new ProgressPresenterInterruptObserver();
    private MdxAbortAllStudiesCookie abortAllCookie = null;
    private MdxStopAllStudiesCookie stopAllCookie = null;
    private InterruptBroadcastObserver interruptBroadcastObserver = null;
    private InterruptNotifyObserver interruptNotifyObserver = null;
    /**
     * Becomes true only when this operation's own cookie fires the broadcast; its notify observer
     * then returns early, so this operation keeps its cookies.
     */
    private boolean interruptStarter = false;

    /**
     * Standard constructor.
     *
     * @param mdxObj object in the star tree.
     */
    public MdxDesignStudyIterationOperation(MdxProcessObject mdxObj) {
        super(mdxObj);
        // The server observer is only built here; it is attached in startOperation and removed in
        // finish.
        _studyIterationObserver = new StudyIterationProgressObserver(mdxObj.getMdxProject().getServer());

        // _interruptObserver is already built by its field initializer at this point, and it stays
        // registered until finish removes it.
        mdxObj.getProgressPresenter().getInterruptedObservable().addObserver(_interruptObserver);

        this.abortAllCookie = new MdxAbortAllStudiesCookie(mdxObj);
        this.stopAllCookie = new MdxStopAllStudiesCookie(mdxObj);

    }

    /**
     * Indicates whether this operation can be interrupted or not.
     *
     * @return False by default, classes that override this method should
     * return the capability of interrupting this operation.
     */
    protected boolean canInterrupt() {
        return false;
    }
    
    protected void start() {
        super.start();
        this.preRun();
    }

    /**
     * Overridable. A subclass that replaces preRun also takes over starting the task and adding
     * the executing observers.
     */
    protected void preRun() {
        startTask();
        
        // add observers for abort all and stop all, both locally and remotely
        addExecutingObservers();
    }

    protected TaskInfo getOperationContext() {
        TaskContext context = new TaskContext(MdxDesignStudyIterationOperation.class.getSimpleName());
        return new TaskInfo(_title, context, 0, true, 0, true);
    }

    protected void startOperation() {
         MdxProcessObject mdxProcessObject = this.getMdxProcessObject();
        mdxProcessObject.getMdxProject().getServer().addServerObserver(NOTIFY_TAG, _studyIterationObserver);
    }

    protected void abortNotification() {
        // Hands off to the abort-all action's static helper, passing this operation's process
        // object.
        MdxDesignStudyAbortAllAction.performAbortAllStudies(this.getMdxProcessObject());
    }

    public void finish() {
        // All cleanup is posted to the event thread. Failures while removing observers or
        // finishing cookies are swallowed, so the fields are still cleared and stopTask and the
        // superclass finish still run.
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
                try {
                    MdxProcessObject mdxProcessObject = getMdxProcessObject();
                    mdxProcessObject.getMdxProject().getServer().removeServerObserver(NOTIFY_TAG, _studyIterationObserver);
                    mdxProcessObject.getProgressPresenter().getInterruptedObservable().deleteObserver(_interruptObserver);

                    if (abortAllCookie != null) {
                        abortAllCookie.finish();
                    }

                    if (stopAllCookie != null) {
                        stopAllCookie.finish();
                    }
                } catch (Exception ex) {
                    // Errors during cleanup are ignored
                }
                // With the cookies nulled, a notify observer that fires afterwards skips them
                // through its null checks.
                _studyIterationObserver = null;
                abortAllCookie = null;
                stopAllCookie = null;
                MdxDesignStudyIterationOperation.super.stopTask();
                MdxDesignStudyIterationOperation.super.finish();
            }
        });
    }

    /**
     * One broadcast observer is shared by both cookies, so an abort-all and a stop-all request
     * raise the same broadcast. The notify observer is then registered to hear that the broadcast
     * has happened.
     */
    protected void addExecutingObservers() {
        // Broadcast the interrupt to all running sessions
        interruptBroadcastObserver = new InterruptBroadcastObserver();
        abortAllCookie.addInterruptObserver(interruptBroadcastObserver);
        stopAllCookie.addInterruptObserver(interruptBroadcastObserver);

        // Notification to this pane that the interrupt has been broadcast
        interruptNotifyObserver = new InterruptNotifyObserver();
        addServerInterruptNotifyObserver(interruptNotifyObserver);
    }

    private class ProgressPresenterInterruptObserver extends NeoObserver {

        public void update(NeoSubject source, Object message) {
            // on progress abort request abort the study

            final MdxProcessObject spo = getMdxProcessObject();
            // The message is set at once on the calling thread, while the abort itself is posted
            // to the event thread and any exception it throws is dropped.
            spo.getProgressPresenter().setMessage(ABORT_DESIGN_STUDY_EXECUTION);
            EdtUtils.invokeLater(new Runnable() {

                public void run() {
                    try {
                        abortNotification();

                    } catch (Exception ex) {
                        // Errors while aborting are ignored
                    }
                }
            });
        }
    }

    /**
     * Broadcast the interrupt to all similar actions
     */
    private class InterruptBroadcastObserver extends NeoObserver {

        public void update(NeoSubject source, Object message) {
            // Marked before requestInterrupt so that this same operation's notify observer returns
            // early when the broadcast is reported.
            interruptStarter = true;

            NeoProperty metaData = new NeoProperty();
            // The cookie's message is cast to String and stored as the interrupting action's name;
            // a message that is not a String would throw a ClassCastException here.
            metaData.put(INTERRUPT_BY_TAG, (String) message);

            requestInterrupt(metaData);
        }
    }

    /**
     * Notification that the interrupt has been broadcast. Disables interrupt
     * for all operations except the one that initiated it.
     */
    private class InterruptNotifyObserver extends NeoObserver {

        @Override
        public void update(NeoSubject subject, Object arg) {
            if (interruptStarter) {
                return;
            }
            NeoProperty metaData = (NeoProperty) arg;

            // A missing tag counts as an empty name. When the name equals the stop-all action's
            // simple name, the abort-all cookie stays active; the stop-all cookie is finished in
            // every case.
            String actionName = metaData.containsKey(INTERRUPT_BY_TAG) ? metaData.getString(INTERRUPT_BY_TAG) : "";

            if (!actionName.equals(MdxDesignStudyStopAllAction.class.getSimpleName()) && abortAllCookie != null) {
                abortAllCookie.finish();
            }

            if (stopAllCookie != null) {
                stopAllCookie.finish();
            }

            getMdxProcessObject().updateActions();
        }
    }

    private class StudyIterationProgressObserver extends ServerObserver {

        public StudyIterationProgressObserver(ServerConnection serverProxy) {
            super(serverProxy);
        }

        /**
         * The two keys are checked independently, so one message carrying both finish and
         * projectNotSaved runs both handlers. finish is posted to the event thread, and finish
         * then posts its own cleanup once more.
         */
        protected void updateSpecific(final NeoProperty serverMessage) {
            if (serverMessage.containsKey("finish")) {
                EdtUtils.invokeLater(new Runnable() {
                    public void run() {
                        finish();
                    }
                });
            }

            if (serverMessage.containsKey("projectNotSaved")) {
                EdtUtils.invokeLater(new Runnable() {

                    public void run() {

                        // A headless session only prints the error to the project output. With a
                        // UI, the shared save-as action runs unthreaded with the prompt as its
                        // file chooser title.
                        if (RootObject.isHeadless()) {
                            getMdxProcessObject().getMdxProject().println(ERROR_STR + SAVE_PROJECT_BEFORE_RUN);                            
                        }
                        else {
                            MdxSaveAsAction a = SharedClassObject.findObject(MdxSaveAsAction.class, true);                  
                            a.setThreaded(false);
                            a.setFileChooserTitle(SAVE_PROJECT_BEFORE_RUN);
                            a.doAction();
                        }
                    }
                });
            }

        }

        /**
         * Server error messages get no handling.
         */
        protected void onError(NeoProperty serverMessage) {
        }
    };
}
