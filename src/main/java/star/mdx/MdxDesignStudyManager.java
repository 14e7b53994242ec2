/*
 * Manages a project's design studies and forwards run, abort, stop, clear, update, remove and
 * status requests to the server. Most actions pack the chosen studies into a NeoProperty under one
 * list tag and call executeAndWait on a MdxStudyExecution command. They then read a boolean Status
 * that defaults to false when the response lacks it. Several entry points write a journal entry
 * before executing. The run and update-results paths first validate every study's job manager
 * settings and return false, with no journal entry, if any study fails. The class also orders
 * children by study index and supplies a listener that routes selected design nodes to their
 * design managers.
 */
package star.mdx;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.nodes.Node;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxDesignNode;

@StarBean(display = "Design Studies", hint = "Design study manager")

public class MdxDesignStudyManager extends ClientServerObjectManager<MdxDesignStudy> implements MdxProjectChild
  {

    /* ________________________________ Static Variables ________________________________ */

    private static final String STATUS_TAG = "Status";

    /**
     * Response key for the per-study boolean vectors returned by the status queries.
     */
    private static final String STATUS_LIST_TAG = "StatusList";

    private static final String STUDY_LIST_TAG = "MdxDesignStudyList";

    /**
     * Name of the child object fetched and cast by getLogContexts.
     */
    private static final String LOG_CONTEXTS_TAG = "LogContexts";

    /* _______________________________ Instance Variables _______________________________ */

    private SelectionChangeListener selectionChangeListener;

    public MdxDesignStudyManager(ClientServerObjectKey key)
      {
        super(key);
      }

    public MdxProject getMdxProject()
      {
        return (MdxProject)getParent();
      }

    public int childOrder()
      {
        return 1;
      }

    public boolean childVisible()
      {
        return true;
      }

    public MdxDesignStudy getDesignStudy(String name)
      {
        return (MdxDesignStudy) getObject(name);
      }

    public Collection<MdxDesignStudy> getDesignStudies()
      {
        return getObjects();
      }

    @Internal
    public MdxLogContextManager getLogContexts()
      {
        return (MdxLogContextManager) getClientServerObject(LOG_CONTEXTS_TAG);
      }

    public boolean isRunning()
      {
        // Uses the non-waiting execute; a response without Status counts as not running.
        NeoProperty response = execute("MdxStudyExecution.IsRunning");

        if (response.containsKey(STATUS_TAG))
          {
            return response.getBoolean(STATUS_TAG);
          }
        return false;
      }

    public boolean runAllDesignStudy()
      {
        // This copy serves only validation; the run below takes a fresh copy of the current
        // studies.
        final List<MdxDesignStudy> studyList = new ArrayList<MdxDesignStudy>(getObjects());

        // Validate Job Manager
        if (!checkAndValidateJobManagerSettings(studyList)) {
            return false;
        }

        // The journal entry has no arguments because it records the run-all call itself.
        methodToJournal("runAllDesignStudy");

        // Passing false stops runStudies from writing a second entry that lists the studies.
        return runStudies(new ArrayList<MdxDesignStudy>(getObjects()),false);
      }

    public boolean abortAllDesignStudy()
      {
        // Abort and stop write no journal entry, unlike run and clear.
        return abortStudies(new ArrayList<MdxDesignStudy>(getObjects()));
      }

    public boolean stopAllDesignStudy()
      {
        return stopStudies(new ArrayList<MdxDesignStudy>(getObjects()));
      }

    public boolean clearAllDesignStudy()
      {
        methodToJournal("clearAllDesignStudy");

        // Journals its own name first, then passes false so the study list is not journaled again.
        return clearStudies(new ArrayList<MdxDesignStudy>(getObjects()), false);
      }

    /* ___________________________ Command Interface Methods ____________________________ */

    public boolean runStudies(List<MdxDesignStudy> studies)
      {
        // Validate Job Manager setting
        if (!checkAndValidateJobManagerSettings(studies)) {
            return false;
        }
        return runStudies(studies, true);
      }

    @Internal
    public boolean runStudies(List<MdxDesignStudy> studies, boolean wantJournal)
      {
        // False is passed by runAllDesignStudy, which has already journaled; true records the
        // exact study list as the call's argument.
        if (wantJournal)
          {
            final NeoJournalObjectListArg listArg =
                new NeoJournalObjectListArg(MdxDesignStudy.class, studies);
            final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
            methodToJournal("runStudies", args);
          }

        final NeoProperty args = new NeoProperty();
        // Studies travel as a client-server object list under the MdxDesignStudyList key, shared
        // by all the execution commands here.
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.RunStudies", args);

        boolean status = false;
        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    public boolean abortStudies(List<MdxDesignStudy> studies)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.AbortStudies", args);

        boolean status = false;

        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    public boolean stopStudies(List<MdxDesignStudy> studies)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.StopStudies", args);

        boolean status = false;

        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    public boolean clearStudies(List<MdxDesignStudy> studies)
      {
        return clearStudies(studies, true);
      }

    @Internal
    public boolean clearStudies(List<MdxDesignStudy> studies, boolean wantJournal)
      {
        if (wantJournal)
          {
            final NeoJournalObjectListArg listArg =
                new NeoJournalObjectListArg(MdxDesignStudy.class, studies);
            final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
            methodToJournal("clearStudies", args);
          }

        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.ClearStudies", args);

        boolean status = false;
        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    public List<Boolean> getStudiesRunningStatus(List<MdxDesignStudy> studies)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.GetStudiesRunningStatus", args);

        // There is no Status fallback here: the result is whatever boolean vector the server puts
        // under StatusList.
        return response.getBooleanVector(STATUS_LIST_TAG);
      }

    public List<Boolean> getStudiesAbortStatus(List<MdxDesignStudy> studies)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.GetStudiesAbortStatus", args);

        return response.getBooleanVector(STATUS_LIST_TAG);
      }

    public List<Boolean> getStudiesInterruptStatus(List<MdxDesignStudy> studies)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.GetStudiesInterruptStatus", args);

        return response.getBooleanVector(STATUS_LIST_TAG);
      }

    public boolean updateStudyResults(List<MdxDesignStudy> studies)
      {
        // Validation runs on a copy, while journaling and the request use the caller's list.
        final List<MdxDesignStudy> studyList = new ArrayList<MdxDesignStudy>(studies);

        // Validate Job Manager
        if (!checkAndValidateJobManagerSettings(studyList)) {
            return false;
        }

        final NeoJournalObjectListArg listArg =
            new NeoJournalObjectListArg(MdxDesignStudy.class, studies);
        final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
        methodToJournal("updateStudyResults", args);

        // An empty post-object list means no post objects are sent with the update.
        return updateStudyResultsImpl(studies, new ArrayList<ClientServerObject>());
      }

    /**
     * Unlike updateStudyResults, this path does no job manager validation and always journals.
     */
    public boolean updateStudyMetrics(List<MdxDesignStudy> studies)
      {
        final NeoJournalObjectListArg listArg =
            new NeoJournalObjectListArg(MdxDesignStudy.class, studies);
        final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
        methodToJournal("updateStudyMetrics", args);

        final NeoProperty _args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(_args, STUDY_LIST_TAG, studies);
        NeoProperty response = executeAndWait("MdxStudyExecution.UpdateStudyMetrics", _args);

        boolean status = false;

        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    /**
     * Journals both the studies and the post objects under the same method name, so a call with
     * post objects is recorded with two arguments.
     */
    private boolean updateStudyResults(List<MdxDesignStudy> studies,
                                       List<ClientServerObject> post)
      {
        final NeoJournalObjectListArg listArg =
            new NeoJournalObjectListArg(MdxDesignStudy.class, studies);
        final NeoJournalObjectListArg listArg0 =
            new NeoJournalObjectListArg(ClientServerObject.class, post);
        final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg, listArg0};
        methodToJournal("updateStudyResults", args);

        return updateStudyResultsImpl(studies, post);
      }

    private boolean updateStudyResultsImpl(List<MdxDesignStudy> studies,
                                           List<ClientServerObject> post)
      {
        final NeoProperty args = new NeoProperty();
        NeoCommandHelper.addClientServerObjectsTo(args, STUDY_LIST_TAG, studies);
        // Post objects are sent under their own key alongside the study list.
        NeoCommandHelper.addClientServerObjectsTo(args, "MdxDesignPostObjects", post);

        NeoProperty response = executeAndWait("MdxStudyExecution.UpdateStudyResults", args);
        boolean status = false;

        if (response.containsKey(STATUS_TAG))
          status = response.getBoolean(STATUS_TAG);

        return status;
      }

    /**
     * Returns the number of design studies associated with this study manager.
     *
     * @return number of design studies associated with this study manager
     */
    @Override
    @StarBeanProperty(display = "Design Studies", hint = "Number of design study")
    public int getChildrenCount() {
        return super.getChildrenCount();
    }

    public MdxDesignStudy createDesignStudy() {
        NeoProperty response = execute("MdxDesignStudyManager.CreateDesignStudy");

        // The new study is resolved from the response through the object registry and then
        // journaled as the return value of createDesignStudy.
        final MdxDesignStudy study = (MdxDesignStudy) response.getObject("MdxDesignStudy", getObjectRegistry());
        methodToJournal("createDesignStudy", study, MdxDesignStudy.class);
        return study;
    }

    @Override
    public String journalChild(ClientServerObject value) {
        // Builds an expression such as symbol.getDesignStudy(arg); a child whose class is a
        // subclass of MdxDesignStudy gets it wrapped in that type's cast.
        String result = asJournalSymbol() + ".getDesignStudy(" + value.getAsStringArg() + ")";
        if (value.getClass() != MdxDesignStudy.class) {
            result = value.getTypeCast(result);
        }
        return result;
    }

    // comparator to sort the mdx study objects according to their index
    private static class IndexComparator implements Comparator<Object>
      {
        @Override
        public int compare(Object o1, Object o2)
          {
            // Every child is cast to MdxDesignStudy, so any other object here throws
            // ClassCastException.
            final int index1 = ((MdxDesignStudy) o1).getIndex();
            final int index2 = ((MdxDesignStudy) o2).getIndex();

            // Integer.compare avoids the overflow that subtracting the indices could cause;
            // indices 2 and 5 give a negative result, so index 2 sorts first.
            return Integer.compare(index1, index2);
          }
      }

    public Comparator<Object> getChildrenComparator()
      {
        return new IndexComparator();
      }

    public Class<? extends ClientServerObject> getManagedType()
      {
        return MdxDesignStudy.class;
      }

    @Internal
    public PropertyChangeListener getSelectionChangeListener() {
        // Created lazily on first request and cached, so every caller receives the same listener
        // instance.
        if (selectionChangeListener == null) {
            selectionChangeListener = new SelectionChangeListener();
        }
        return selectionChangeListener;
    }

    private class SelectionChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String pn = evt.getPropertyName();
            // Only headlessNodes events whose new value is a Node array are handled; every other
            // event is ignored.
            if ("headlessNodes".equals(pn)) {
                Object newVal = evt.getNewValue();
                if(newVal instanceof Node[]) {
                    // The map is seeded with an empty list for each connected study's connected
                    // design manager. Managers with no selected design are therefore still
                    // updated, with an empty list.
                    Map<MdxDesignManager, ArrayList<MdxDesign>> mdxDesignMap = new HashMap<>();
                    for(MdxDesignStudy study : getDesignStudies()){
                        if(study != null && study.isConnected()){
                            MdxDesignManager designManager = study.getDesigns();
                            if (designManager != null && designManager.isConnected()){
                                mdxDesignMap.put(study.getDesigns(), new ArrayList<MdxDesign>());
                            }
                        }
                    }

                    for(Node node : (Node[])newVal){
                        if(node instanceof MdxDesignNode){
                            MdxDesign mdxDesign = ((MdxDesignNode)node).getDesign();
                            if(mdxDesign != null && mdxDesign.isConnected()) {
                                MdxDesignManager designManager = mdxDesign.getDesignManager();
                                // Designs whose manager was not seeded, such as one that is
                                // disconnected or not owned by these studies, are dropped.
                                if (designManager != null && designManager.isConnected() && mdxDesignMap.containsKey(designManager)) {
                                    mdxDesignMap.get(designManager).add(mdxDesign);
                                }
                            }
                        }
                    }
                    for (Map.Entry<MdxDesignManager, ArrayList<MdxDesign>> entrySet : mdxDesignMap.entrySet()) {
                        // For example, with studies A and B and two of A's designs selected, A's
                        // manager gets those two designs and B's manager gets an empty list.
                        entrySet.getKey().updateUsingSelectedDesigns(entrySet.getValue());
                    }
                }
            }
        }
    }

    /**
     * Validate the Job Manager settings
     * @param studyList studies to be validated
     * @return true if the Job Manager settings of all studies are valid, false otherwise
     */
    @Internal
    public boolean checkAndValidateJobManagerSettings(List<MdxDesignStudy> studyList) {

        // Validate Job Manager
        for (MdxDesignStudy _study : studyList) {

            // Stops at the first failing study, so later studies are not checked. An empty list
            // returns true.
            if (!_study.checkAndValidateJobManagerSettings()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Remove the studies from the design study manager
     * @param studyList studies to be removed
     */
    public void removeStudies(List<MdxDesignStudy> studyList) {

        final NeoJournalObjectListArg listArg =
            new NeoJournalObjectListArg(MdxDesignStudy.class, studyList);
        final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
        methodToJournal("removeStudies", args);

        final NeoProperty props = new NeoProperty();
        // Uses the Studies key rather than the shared list tag, and the non-waiting execute; the
        // response is not read.
        NeoCommandHelper.addClientServerObjectsTo(props, "Studies", studyList);
        execute("MdxDesignStudyManager.RemoveDesignStudies", props);
    }
  }
