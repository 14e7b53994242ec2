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
import star.mdx.MdxReferencePlot;
import star.mdx.MdxStudyPlot;
import star.mdx.MdxStudyPlotManager;

@StarAction(display = "Relink Plot...")
public class MdxStudyPlotRelinkAction extends MdxActiveProjectAction
{
    private static final String QUERY_FILTER = "ExcludeLinked";

    @StarField("Select Reference plot")
    public final String SELECT_PLOT = Localizer.getField("SELECT_PLOT");

    @Override
    protected String iconResource()
    {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(MdxStudyPlotRelinkAction.class);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(true);
    }

    @Override
    public void performAction()
    {
        // Get the selected study plot
        MdxStudyPlot studyPlot = (MdxStudyPlot) lookupObject(MdxStudyPlot.class);
        MdxStudyPlotManager studyPlots = studyPlot.getStudyPlotManager();

        // Get the project and process object
        MdxProject mdxProj = getMdxProcessObject().getMdxProject();

        // Create the selector. Note that we pass in the context, which is set as a prop per-contract.
        NeoProperty queryFilterProp = new NeoProperty();
        queryFilterProp.put(QUERY_FILTER, true);

        SelectorDescriptor.Builder builder = new SelectorDescriptor.Builder(mdxProj, FilterModel.MdxReferencePlotsFilterModel);
        builder.selectionType(ModelDescriptor.SelectionType.Single).context(new CsoKeyProvider[]{studyPlots.getReferencePlotGroup()});
        SelectorDescriptor descriptor = builder.contextMap(queryFilterProp).build();

        ObjectSelector selector = new ObjectSelector(descriptor);

        // Open the reference plot selection dialog
        if (NeoGui.showOkCancelDialog(SELECT_PLOT, selector) && selector.hasSelection())
        {
            // Create a list of plot objects for the plots that have been selected by the user.
            List<MdxReferencePlot> plots = SelectorUtils.createObjects(mdxProj, selector.getSelected());

            // Find the reference plot
            if (!plots.isEmpty())
            {
                //This is a single selection.
                MdxReferencePlot refPlot = plots.get(0);

                // Relink the study plot to the reference plot
                studyPlots.relinkStudyPlot(studyPlot, refPlot);
            }
        }
    }
}
