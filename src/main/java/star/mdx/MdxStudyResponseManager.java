package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Contains a collection of MdxStudyResponse objects. Each MdxStudyResponse is
 * displayed in a report, and is linked to a reference report, which itself is
 * a member of a reference report group.
 */
@StarBean(
    display = "Responses",
    hint = "Study response manager"
)
public class MdxStudyResponseManager extends ClientServerObjectManager<MdxStudyResponse> {

    /**
     * The cast in getReferenceReportGroup assumes the child stored under this key is an
     * MdxReferenceReportGroup.
     */
    private final static String REFERENCE_REPORT_GROUP_KEY = "ReferenceReportGroup";

    /**
     * Display list rebuilt by refreshReports. getChildren hands out this same Vector, so the next
     * refresh clears and refills any collection a caller still holds.
     */
    Vector<Object> _children = new Vector<Object>();

    /**
     * Create a MdxStudyResponseManager
     * 
     * @param key The ClientServerObjectKey
     */
    public MdxStudyResponseManager(final ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Returns the ObjectSelectorInput for the Reference Report Group. This can
     * be accessed via the application API and changed using the "editor" of the
     * object selector similar to the STAR-CCM+ user interface.
     *
     * @return The ObjectSelectorInput containing the current ReferenceReports
     * (also accessible via {@link #getReferenceReportGroup}
     */
    @StarBeanProperty(
        display = "Responses",
        hint = "Reference reports used to analyze this Study",
        index = 2
    )
    public ObjectSelectorInput getReferenceReportGroupInput() {
        // Each call wraps the current group in a new input object.
        return new ObjectSelectorInput(getReferenceReportGroup());
    }

    /**
     * Sets the ReferenceReportGroup used in the Report. The ObjectSelectorInput
     * passed in can be used to remove and add reference reports,
     *
     * @param tsi The ObjectSelectorInput containing the new
     * ReferenceReportGroup to use
     */
    public void setReferenceReportGroupInput(final ObjectSelectorInput tsi) {
        getReferenceReportGroup().setObjects(tsi.getSelectedInstances());
    }

    /**
     * Access to the ReferenceReports being used in the Report
     *
     * @return The ReferenceReportGroup
     */
    public MdxReferenceReportGroup getReferenceReportGroup() {
        return (MdxReferenceReportGroup) getClientServerObject(REFERENCE_REPORT_GROUP_KEY);
    }

    public boolean autoExpand() {
        return true;
    }

    /**
     * Return the MdxDesignStudy that this manager resides in.
     *
     * @return The MdxDesignStudy
     */
    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy) getParent();
    }

    /**
     * Returns the MdxStudyResponse with prescribed name.
     *
     * @param name The name of the MdxStudyResponse
     * @return The MdxStudyResponse with prescribed name
     */
    public MdxStudyResponse getStudyResponse(final String name) {
        return getObject(name);
    }

    /**
     * Returns the MdxStudyResponse linked to a given reference report, or null.
     *
     * @param refReport The reference report used in the MdxStudyResponse
     * @return The MdxStudyResponse with prescribed reference report
     */
    public MdxStudyResponse getStudyResponse(MdxReport refReport) {
        // Returns null when refReport is not in the reference group, even if some response still
        // points at it. The match is by identity, not by name.
        if (getReferenceReportGroup().has(refReport)) {
            for (MdxStudyResponse studyResponse : getStudyResponses()) {
                if (studyResponse.getReferenceReport() == refReport) {
                    return studyResponse;
                }
            }
        }
        return null;
    }

    /**
     * Returns a Collection of any MdxStudyResponse created.
     *
     * @return Collection of any MdxStudyResponse created
     */
    public Collection<MdxStudyResponse> getStudyResponses() {
        return getObjects();
    }

    /**
     * Create an MdxStudyResponse linked with the provided reference report and
     * with the given name.
     *
     * @param refReport The input reference report
     * @param name The name of the MdxStudyResponse
     * @return The created MdxStudyResponse
     */
    public MdxStudyResponse createStudyResponse(final MdxReport refReport, final String name) {
        // Reference objects are passed to the server by name and sim file path. A null report, or
        // a report without a reference simulation, sends empty strings.
        final NeoProperty args = new NeoProperty();

        String refReportName = (refReport != null) ? refReport.getPresentationName() : "";
        args.put("RefReportName", refReportName);

        String simFile = "";
        if (refReport != null) {
            MdxReferenceSimulation refSim = refReport.getReferenceSimulation();
            simFile = (refSim != null) ? refSim.getSimFile() : "";
        }
        args.put("SimFile", simFile);

        args.put("ResponseName", name);

        // The journal entry is written only after the server has created the response, because it
        // records r as the call's result.
        final NeoProperty response = execute("CreateStudyResponse", args);

        final MdxStudyResponse r
                = (MdxStudyResponse) response.getObject("MdxStudyResponse", getObjectRegistry());

        final NeoJournableArgument jArgs[] = {
            new NeoJournalObjectArg(refReport),
            new NeoStringArg(name)
        };
        methodToJournal(
                "createStudyResponse",
                jArgs,
                r,
                MdxStudyResponse.class);
        return r;
    }

    /**
     * Delete a group of MdxStudyResponses.
     *
     * @param responses Group of MdxStudyResponses to be deleted.
     * @return Default true.
     */
    public boolean deleteChildren(Collection<? extends MdxStudyResponse> responses) {
        // Copied into a new list because removeStudyResponses takes Collection<MdxStudyResponse>,
        // which a wildcard collection cannot be passed as.
        removeStudyResponses(new ArrayList<MdxStudyResponse>(responses));
        return true;
    }

    public void removeStudyResponse(final MdxStudyResponse studyResponse) {
        removeStudyResponses(Collections.singleton(studyResponse));
    }

    public void removeStudyResponses(final Collection<MdxStudyResponse> studyResponses) {
        // The removal is journaled before the server command runs. An empty collection still
        // produces a journal entry and a command.
        methodToJournal("removeStudyResponses", new NeoJournableArgument[]{new NeoJournalObjectListArg(MdxStudyResponse.class, new ArrayList<MdxStudyResponse>(studyResponses))});
        final NeoProperty args = new NeoProperty();
        Vector<MdxStudyResponse> studyResponseVec = new Vector<MdxStudyResponse>(studyResponses);
        NeoCommandHelper.addClientServerObjectsTo(args, "MdxStudyResponses", studyResponseVec);
        execute("RemoveStudyResponses", args);

    }

    /**
     * Link an existing MdxStudyResponse to a different reference report.
     *
     * @param studyResponse Input MdxStudyResponse
     * @param mdxReport New MdxReport to use
     */
    public void relinkStudyResponse(MdxStudyResponse studyResponse, MdxReport mdxReport) {
        NeoJournableArgument argsArray[] = {
            new NeoJournalObjectArg(studyResponse),
            new NeoJournalObjectArg(mdxReport)
        };
        methodToJournal("relinkStudyResponse", argsArray);

        final NeoProperty args = new NeoProperty();
        args.put("MdxStudyResponse", studyResponse);
        args.put("MdxReport", mdxReport);
        execute("RelinkStudyResponse", args);

        // The response may now belong to a different reference simulation, so the folder grouping
        // is rebuilt.
        refreshReports();
    }

    /**
     * Unlink an existing MdxStudyResponse from any reference report.
     *
     * @param studyResponse Input MdxStudyResponse
     */
    public void unlinkStudyResponse(MdxStudyResponse studyResponse) {
        NeoJournableArgument argsArray[] = {
            new NeoJournalObjectArg(studyResponse)
        };
        methodToJournal("unlinkStudyResponse", argsArray);

        final NeoProperty args = new NeoProperty();
        args.put("MdxStudyResponse", studyResponse);
        // Unlike relink, this waits for the server and does not rebuild the grouped children.
        executeAndWait("UnlinkStudyResponse", args);
    }

    /**
     * Add an existing MdxReferenceReport to the reference report group.
     *
     * @param refReport Input MdxReferenceReport
     */
    public void addReferenceReport(MdxReferenceReport refReport) {
        MdxReferenceReportGroup refReportGroup = getReferenceReportGroup();
        // Does nothing if the report is already present. Otherwise the updated group contents are
        // sent back through setObjects.
        if (!refReportGroup.has(refReport)) {
            refReportGroup.add(refReport);
            setReferenceReportGroupInput(new ObjectSelectorInput(refReportGroup));
        }
    }

    /**
     * With at most one reference simulation, responses are listed flat. With more, they are
     * grouped by their reference simulation. For example, r1 on A, r2 on B and r3 with no
     * simulation give folder A [r1], folder B [r2] and r3 at the top level. Entries come out in
     * HashMap order, not in the order of getStudyResponses.
     */
    public void refreshReports() {
        _children.clear();
        MdxDesignStudy designStudy = getDesignStudy();
        if (designStudy.getReferenceSimulationGroup().getChildrenCount() <= 1) {
            _children.addAll(getStudyResponses());
        } else if (designStudy.getReferenceSimulationGroup().getChildrenCount() > 1) {

            HashMap<MdxReferenceSimulation, Vector<Object>> simToReports
                    = new HashMap<MdxReferenceSimulation, Vector<Object>>();

            for (MdxStudyResponse report : getStudyResponses()) {
                MdxReferenceSimulation refSim = report.getReferenceSimulation();
                if (simToReports.containsKey(refSim)) {
                    // A response already listed under its simulation is not added twice.
                    if (!simToReports.get(refSim).contains(report)) {
                        simToReports.get(refSim).add(report);
                    }
                } else {
                    Vector<Object> reports = new Vector<Object>();
                    reports.add(report);
                    simToReports.put(refSim, reports);
                }
            }

            for (Map.Entry<MdxReferenceSimulation, Vector<Object>> entry : simToReports.entrySet()) {
                MdxReferenceSimulation refSim = entry.getKey();

                Vector<Object> reports = simToReports.get(refSim);

                // Responses without a reference simulation get no folder and stay at the top
                // level.
                if (refSim == null) {
                    _children.addAll(reports);
                    continue;
                }

                MdxStudyResponseFolder reportFolder = new MdxStudyResponseFolder(refSim, designStudy);
                reportFolder.setChildren(reports);

                _children.add(reportFolder);
            }
        }
    }

    @Override
    public Collection<Object> getChildren() {
        // Rebuilds on every call, so the tree always reflects the current simulation count and
        // links.
        refreshReports();
        return _children;
    }

    /**
     * Allows custom handling of child objects for journaling. This is an
     * internal method and should generally not be used.
     */
    @Override
    public String journalChild(final ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // The reference group is journaled as its accessor call. All other children use the
        // default journal form.
        if (child == getReferenceReportGroup()) {
            j += "getReferenceReportGroup()";
        } else {
            j = super.journalChild(child);
        }

        return j;
    }

    /**
     * Provides information to the UI to determine what types of objects may be
     * created.
     *
     * @return MdxStudyResponse
     */
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxStudyResponse.class;
    }
}
