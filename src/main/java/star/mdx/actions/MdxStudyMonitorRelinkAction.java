package star.mdx.actions;

import java.util.Collection;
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
import star.mdx.MdxReferenceMonitor;
import star.mdx.MdxStudyMonitor;
import star.mdx.MdxStudyMonitorManager;

@StarAction(display = "Relink Monitor...")
public class MdxStudyMonitorRelinkAction extends MdxActiveProjectAction
{
    private static final String QUERY_FILTER = "ExcludeLinked";

    @StarField("Select Reference Monitor")
    public final String SELECT_REPORT = Localizer.getField("SELECT_REPORT");

    @Override
    protected String iconResource()
    {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(MdxStudyMonitorRelinkAction.class);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (!enabled)
        {
            super.setEnabled(enabled);
        }
        else
        {
            Collection<MdxStudyMonitor> monitors = lookupObjects(MdxStudyMonitor.class);
            super.setEnabled(monitors.size() == 1);
        }
    }

    @Override
    public void performAction()
    {
        // Get the selected study monitor
        MdxStudyMonitor studyMonitor = (MdxStudyMonitor) lookupObject(MdxStudyMonitor.class);
        MdxStudyMonitorManager studyMonitors = studyMonitor.getStudyMonitorManager();

        // Get the project and process object
        MdxProject mdxProj = getMdxProcessObject().getMdxProject();

        // Create the selector. Note that we pass in the context, which is set as a prop per-contract.
        NeoProperty queryFilterProp = new NeoProperty();
        queryFilterProp.put(QUERY_FILTER, true);

        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(mdxProj, FilterModel.MdxReferenceMonitorsFilterModel)
                .selectionType(ModelDescriptor.SelectionType.Single)
                .context(new CsoKeyProvider[]{studyMonitor})
                .contextMap(queryFilterProp)
                .build();

        ObjectSelector selector = new ObjectSelector(descriptor);

        // Open the reference monitor selection dialog
        if (NeoGui.showOkCancelDialog(SELECT_REPORT, selector) && selector.hasSelection())
        {
            // Create a list of monitor objects for the monitors that have been selected by the user.
            List<MdxReferenceMonitor> parameters = SelectorUtils.createObjects(mdxProj, selector.getSelected());

            // Find the reference monitor
            if (!parameters.isEmpty())
            {
                //This is a single selection.
                MdxReferenceMonitor refMonitor = parameters.get(0);

                // Relink the study monitor to the reference monitor
                studyMonitors.relinkStudyMonitor(studyMonitor, refMonitor);
            }
        }
    }
}
