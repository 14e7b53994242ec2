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
import star.mdx.MdxReferenceScene;
import star.mdx.MdxStudyScene;
import star.mdx.MdxStudySceneManager;

@StarAction(display = "Relink Scene...")
public class MdxStudySceneRelinkAction extends MdxActiveProjectAction
{
    private static final String QUERY_FILTER = "ExcludeLinked";

    @StarField("Select Reference Scene")
    public final String SELECT_SCENE = Localizer.getField("SELECT_SCENE");

    @Override
    protected String iconResource()
    {
        return "";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
        return new HelpCtx(MdxStudySceneRelinkAction.class);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(true);
    }

    @Override
    public void performAction()
    {
        // Get the selected study scene
        MdxStudyScene studyScene = (MdxStudyScene) lookupObject(MdxStudyScene.class);
        MdxStudySceneManager studyScenes = studyScene.getStudySceneManager();

        // Get the project and process object
        MdxProject mdxProj = getMdxProcessObject().getMdxProject();

        // Create the selector. Note that we pass in the context, which is set as a prop per-contract.
        NeoProperty queryFilterProp = new NeoProperty();
        queryFilterProp.put(QUERY_FILTER, true);

        SelectorDescriptor.Builder builder = new SelectorDescriptor.Builder(mdxProj, FilterModel.MdxReferenceScenesFilterModel);
        builder.selectionType(ModelDescriptor.SelectionType.Single).context(new CsoKeyProvider[]{studyScenes.getReferenceSceneGroup()});
        SelectorDescriptor descriptor = builder.contextMap(queryFilterProp).build();

        ObjectSelector selector = new ObjectSelector(descriptor);

        // Open the reference scene selection dialog
        if (NeoGui.showOkCancelDialog(SELECT_SCENE, selector) && selector.hasSelection())
        {
            // Create a list of scene objects for the scenes that have been selected by the user.
            List<MdxReferenceScene> scenes = SelectorUtils.createObjects(mdxProj, selector.getSelected());

            // Find the reference scene
            if (!scenes.isEmpty())
            {
                //This is a single selection.
                MdxReferenceScene refScene = scenes.get(0);

                // Relink the study scene to the reference scene
                studyScenes.relinkStudyScene(studyScene, refScene);
            }
        }
    }
}
