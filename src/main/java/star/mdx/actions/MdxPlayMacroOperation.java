/*
 * Plays a Java macro file on a background RequestProcessor thread under the MDX lock operation.
 * execute calls start on the calling thread, which hooks up a progress-presenter interrupt
 * observer, a journal progress observer with its own task and a server interrupt-notify observer.
 * performAction then plays the script, and finish, run on the EDT, unhooks them. Interrupts abort
 * running design studies when this operation is playing the macro, and once _interrupted is set
 * each journal progress update throws.
 */
package star.mdx.actions;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.RequestProcessor;

import star.base.neo.NeoFileUtils;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.UserInterruptException;
import star.common.StarScript;
import star.common.Task;
import star.common.TaskContext;
import star.common.TaskInfo;
import star.common.TaskManager;
import star.common.ui.StarProgressPresenter;
import star.coremodule.actions.RecentMacroAction;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.vis.EdtUtils;

@StarOperation(title = "Playing")
public class MdxPlayMacroOperation extends MdxLockOperation
{
    @StarField("Macro execution interrupted by user")
    protected final String INTERRUPTED = Localizer.getField("INTERRUPTED");
    
    @StarField("Playing macro")
    private final String PLAYING_MACRO = Localizer.getField("PLAYING_MACRO");

    private File _selectedFile;
    /**
     * Set when an interrupt arrives; MacroProgressObserver reads it on each journal progress
     * update.
     */
    private boolean _interrupted = false;
    private boolean addToRecent = false;
    private MacroProgressObserver _progressNotifier = null;
    private InterruptObserver interruptObserver = new InterruptObserver();
    InterruptNotifyObserver interruptNotifyObserver = null;
    /**
     * Set once performAction starts playing; decides whether interrupts abort running design
     * studies or, for the server notification, only set _interrupted.
     */
    protected boolean macroOwner = false;
    
    public MdxPlayMacroOperation(MdxProcessObject mdxObj, File selectedFile, boolean addToRecent)
    {
      super(mdxObj);
      _selectedFile = selectedFile;
      this.addToRecent = addToRecent;
    }
    
    /**
     * For subclasses; leaves the file unset and addToRecent false.
     */
    protected MdxPlayMacroOperation(MdxProcessObject mdxObj)
    {
      super(mdxObj);
    }

    protected TaskInfo getOperationContext() 
    {
      TaskContext context = new TaskContext(MdxPlayMacroOperation.class.getSimpleName());
      return new TaskInfo(getTitle(), context, 0, true, 1, true);
    }
    
    /**
     * Any exception from performAction goes to onError; the finally block queues finish on the EDT
     * whether playback succeeds or fails.
     */
    public void execute()
    {
        start();
        
        RequestProcessor rp = new RequestProcessor("PlayMacro");
        rp.post(new Runnable() {
          public void run() {
            try {
              performAction();
            }
            catch (Exception e) {
              onError(e);
              return;
            }
            finally {
              EdtUtils.invokeLater(new Runnable() {
                public void run() {
                  finish();
                }
        
              });
            }
          }
        });
    }

    /**
     * The interrupt observer is attached only when a progress presenter exists; subclasses can
     * override initLocal and addObservers to change what else start hooks up.
     */
    protected void start()
    {
      super.start();

      StarProgressPresenter pp = getProgressPresenter();
      if (pp != null)
      {
        pp.getInterruptedObservable().addObserver(interruptObserver);
      }
      
      initLocal();
      
      addObservers();
    }

    protected void initLocal() {
      _progressNotifier = new MacroProgressObserver();
      NeoJournalObject.addJournalProgressObserver(_progressNotifier);
      startTask();
    }
    
    protected void addObservers() {
      interruptNotifyObserver = new InterruptNotifyObserver();
      addServerInterruptNotifyObserver(interruptNotifyObserver);
    }

    /**
     * The journal progress and server notify hooks are released only if they were created, so
     * finish still works when initLocal or addObservers created nothing.
     */
    protected void finish()
    {
      _selectedFile = null;

      if (interruptNotifyObserver != null) {
        interruptNotifyObserver.finish();
      }
      
      interruptObserver.finish();

      if (_progressNotifier != null)
      {
        _progressNotifier.finish();
        NeoJournalObject.removeJournalProgressObserver(_progressNotifier);
      }

      stopTask();
      
      super.finish();
    }
    
    protected void performAction()
    {

      //make sure the macro file has the .java extension
      File newFile = NeoFileUtils.addExtension(_selectedFile, "java", true);
      if (addToRecent)
      {
        RecentMacroAction.add(getRootProcessObject(), _selectedFile.getAbsolutePath());
      }
      macroOwner = true;
      getMdxProcessObject().getRootObject().println(PLAYING_MACRO + " " + _selectedFile.getAbsolutePath());
      new StarScript(getMdxProcessObject().getRootObject(), newFile).play();
      
    }

    protected boolean interrupted() {
      return _interrupted;
    }
    
    /**
     * Aborts all design studies only when the project exists and its design study manager is
     * running; otherwise _interrupted is left as it was.
     */
    private void interruptImpl()
    {
      MdxProject project = getMdxProject();
      if (project != null && project.getDesignStudyManager().isRunning())
      {
        _interrupted = true;
        project.getDesignStudyManager().abortAllDesignStudy();
      }
    }
    
    private class MacroProgressObserver implements Observer
    {
      private Task _task;
      TaskManager mgr;

      public MacroProgressObserver()
      {
        mgr = getRootObject().getTaskManager();
        
        _task = mgr.startTask(getProgressNotifierContext());
      }

      /**
       * Once _interrupted is set, each progress update throws UserInterruptException with the
       * localized message; before that, the update's text becomes the task message.
       */
      public void update(Observable o, Object arg)
      {
        if (_interrupted)
        {
          throw new UserInterruptException(INTERRUPTED);
        }
        _task.setMessage(arg.toString());
      }

      public void finish()
      {
        mgr.stopTask(_task);
        _task = null;
      }
      
      private TaskInfo getProgressNotifierContext() 
      {
        TaskContext context = new TaskContext (MacroProgressObserver.class.getSimpleName());
        return new TaskInfo(getTitle(), context, 0, false, 0, false);
      }
    }
    
    private class InterruptObserver extends NeoObserver
    {

      public void update(NeoSubject source, Object message) 
      {
        // A user interrupt from the progress presenter always requests interruption of the
        // operation, and aborts design studies only if this operation is playing the macro.
        MdxPlayMacroOperation.this.requestInterrupt(null);
        
        if (macroOwner)
        {
          interruptImpl();
        }
      }
    }
    
    private class InterruptNotifyObserver extends NeoObserver
    {

      /**
       * A server interrupt notification aborts design studies when this operation is playing the
       * macro; otherwise it only marks the operation interrupted, so the next progress update
       * throws.
       */
      public void update(NeoSubject subject, Object arg) 
      {
        if (macroOwner)
        {
          interruptImpl();
        }
        else
        {
          _interrupted = true;
        }
      }
    }
}
