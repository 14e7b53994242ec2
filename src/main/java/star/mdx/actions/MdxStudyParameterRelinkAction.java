/*
 * Lets the user relink the selected study parameter to a reference parameter picked from a
 * single-selection dialog. performAction reads the selected study parameter and its manager, picks
 * a filter model from the parameter's type, and builds a selector scoped to the manager's
 * reference parameter group with a context flag. It shows the selector in an OK/Cancel dialog. On
 * OK with a selection, it relinks to the first chosen parameter, then queues a tree refresh on the
 * event thread that selects the relinked parameter's node, inside its context folder when there is
 * one.
 */
package star.mdx.actions;

import java.util.List;

import org.openide.util.HelpCtx;

import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoGui;
import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.coremodule.StarBeanNode;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxParameter;
import star.mdx.MdxProject;
import star.mdx.MdxStudyFilePathParameter;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxStudyParameterManager;
import star.vis.EdtUtils;

@StarAction(display = "Relink Parameter...")
public class MdxStudyParameterRelinkAction extends MdxActiveProjectAction
{
    /**
     * Key put into the selector's context map with the value true; the selector receives it
     * through contextMap when the descriptor is built.
     */
    private static final String QUERY_FILTER = "ExcludeLinked";

    @StarField("Select Reference Parameter")
    public final String SELECT_PARAMETER = Localizer.getField("SELECT_PARAMETER");

    @Override
    protected String iconResource()
    {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(MdxStudyParameterRelinkAction.class);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Ignores the requested state and always enables, so this action never greys itself out.
        super.setEnabled(true);
    }

    protected MdxStudyParameterBase getStudyParameterBase()
    {
        // performAction calls a method on this result right away, so the action needs a study
        // parameter in the lookup when it runs.
        return ((MdxStudyParameterBase) lookupObject(MdxStudyParameterBase.class));
    }

    @Override
    public void performAction()
    {
        // Get the selected study parameter
        MdxStudyParameterBase studyParameter = getStudyParameterBase();
        // The manager supplies the reference group for the selector, does the relink, and provides
        // the tree node updated afterwards.
        MdxStudyParameterManager studyParameters = studyParameter.getStudyParameterManager();

        // Get the project and process object
        MdxProject mdxProj = getMdxProcessObject().getMdxProject();

        // Create the selector. Note that we pass in the context, which is set as a prop per-contract.
        NeoProperty queryFilterProp = new NeoProperty();
        queryFilterProp.put(QUERY_FILTER, true);

        FilterModel filterModel = null;
        // The filter follows the parameter type. A plain study parameter gets the vector filter
        // when getIsComponent is true and the scalar filter otherwise. A file-path parameter gets
        // the file-path filter, and any other subtype gets the general reference filter.
        if (studyParameter instanceof MdxStudyParameter)
        {
            filterModel = studyParameter.getIsComponent() ? FilterModel.MdxReferenceVectorParametersFilterModel
                    : FilterModel.MdxReferenceScalarParametersFilterModel;
        }
        else if (studyParameter instanceof MdxStudyFilePathParameter)
        {
            filterModel = FilterModel.MdxReferenceFilePathParametersFilterModel;
        }
        else
        {
            filterModel = FilterModel.MdxReferenceParametersFilterModel;
        }

        SelectorDescriptor.Builder builder = new SelectorDescriptor.Builder(mdxProj, filterModel);
        // Single selection plus the reference parameter group as context limits the dialog to one
        // candidate from that group.
        builder.selectionType(ModelDescriptor.SelectionType.Single).context(new CsoKeyProvider[]{studyParameters.getReferenceParameterGroup()});
        SelectorDescriptor descriptor = builder.contextMap(queryFilterProp).build();

        ObjectSelector selector = new ObjectSelector(descriptor);

        // Open the reference parameter selection dialog
        if (NeoGui.showOkCancelDialog(SELECT_PARAMETER, selector) && selector.hasSelection())
        {
            // Create a list of parameter objects for the parameters that have been selected by the user.
            List<MdxParameter> parameters = SelectorUtils.createObjects(mdxProj, selector.getSelected());

            // Find the reference parameter
            if (!parameters.isEmpty())
            {
                //This is a single selection.
                MdxParameter refParameter = parameters.get(0);

                // Relink the study parameter to the reference parameter
                studyParameters.relinkStudyParameter(studyParameter, refParameter);

                // Expand the node, select the study parameter
                final StarBeanNode managerNode = studyParameters.getNode();

                // With no node for the manager, the relink has still happened and only the tree
                // update is skipped.
                if (managerNode != null)
                {
                    // Tree changes are deferred to the Swing event thread, while the relink itself
                    // has already run on the calling thread.
                    EdtUtils.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Children are rebuilt first so the lookups below can find a node for
                            // the relinked parameter.
                            managerNode.updateChildrenNodes();

                            StarBeanNode parentFolderNode = managerNode;
                            // When the manager files the parameter under a context, the search
                            // moves into that child folder. If there is no context or no folder
                            // node, it falls back to searching directly under the manager.
                            Object context = studyParameters.getContextFor(studyParameter);
                            if (context != null)
                            {
                                StarBeanNode contextNode = managerNode.getChildrenNodes().getNode(context);

                                if (contextNode != null)
                                {
                                    parentFolderNode = contextNode;
                                }
                            }

                            StarBeanNode studyParameterNode = parentFolderNode.getChildrenNodes().getNode(studyParameter);
                            if (studyParameterNode != null)
                            {
                                // Selection happens only when a node was found; otherwise the tree
                                // is refreshed but nothing is selected.
                                parentFolderNode.selectAndExpandNodeFor(studyParameterNode);
                            }
                        }
                    });
                }
            }
        }
    }
}
