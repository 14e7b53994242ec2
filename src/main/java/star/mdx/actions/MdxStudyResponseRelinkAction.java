package star.mdx.actions;

import java.util.List;

import org.openide.util.HelpCtx;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoGui;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxProject;
import star.mdx.MdxReport;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxStudyResponseManager;

@StarAction(display = "Relink Response...")
public class MdxStudyResponseRelinkAction extends MdxActiveProjectAction
{
    private static final String QUERY_FILTER = "ExcludeLinked";

    @StarField("Select Reference Report")
    public final String SELECT_REPORT = Localizer.getField("SELECT_REPORT");

    @Override
    protected String iconResource()
    {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(MdxStudyResponseRelinkAction.class);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(true);
    }

    @Override
    public void performAction()
    {
        // Get the selected study response
        MdxStudyResponse studyResponse = (MdxStudyResponse) lookupObject(MdxStudyResponse.class);
        MdxStudyResponseManager studyResponses = studyResponse.getStudyResponseManager();

        // Get the project and process object
        MdxProject mdxProj = getMdxProcessObject().getMdxProject();

        // Create the selector. Note that we pass in the context, which is set as a prop per-contract.
        NeoProperty queryFilterProp = new NeoProperty();
        queryFilterProp.put(QUERY_FILTER, true);

        SelectorDescriptor.Builder builder = new SelectorDescriptor.Builder(mdxProj, FilterModel.MdxReferenceReportsFilterModel);
        builder.selectionType(ModelDescriptor.SelectionType.Single).context(new CsoKeyProvider[]{studyResponses.getReferenceReportGroup()});
        SelectorDescriptor descriptor = builder.contextMap(queryFilterProp).build();

        ObjectSelector selector = new ObjectSelector(descriptor);

        // Open the reference report selection dialog
        if (NeoGui.showOkCancelDialog(SELECT_REPORT, selector) && selector.hasSelection())
        {
            // Create a list of report objects for the reports that have been selected by the user.
            List<MdxReport> parameters = SelectorUtils.createObjects(mdxProj, selector.getSelected());

            // Find the reference report
            if (!parameters.isEmpty())
            {
                //This is a single selection.
                MdxReport refReport = parameters.get(0);

                // Relink the study response to the reference report
                studyResponses.relinkStudyResponse(studyResponse, refReport);
            }
        }
    }
}
