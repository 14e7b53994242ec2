/*
 * Edit action for a study parameter manager node that lets the user change a design study's
 * inputs. On the event thread it takes the node's manager and study and asks the study type
 * whether the input parameters node is editable. If so, it opens the study input parameters
 * dialog. Otherwise it falls back to a selector dialog where the user picks which project
 * parameters belong to the study's reference parameter group. The selector method is static, so it
 * can also be called with just a study.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.NeoGui;
import star.common.FilterModel;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxParameter;
import star.mdx.MdxReferenceParameterGroup;
import star.mdx.MdxStudyParameterManager;
import star.mdx.ui.MdxStudyParameterManagerNode;
import star.mdx.ui.tables.MdxStudyDialogPanel;
import star.vis.EdtUtils;

@StarAction(display = "Edit...")
public class MdxActionStudyInputParameters extends MdxActiveProjectAction
{
    /**
     * Localized title of the reference parameter selector dialog.
     */
    @StarField("Select Reference Parameters...")
    private static final String SELECT_PARAMETERS = Localizer.getField("SELECT_PARAMETERS");

    //--------------------------------------------------------------------------------
    // Inherited Methods
//--------------------------------------------------------------------------------

    protected String iconResource() {
        return "star/mdx/icons/explore.gif";
    }

    @Override
    public void performAction() {
        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Look up the MdxStudyParameterManagerNode
                MdxStudyParameterManagerNode studyParameterManagerNode = (MdxStudyParameterManagerNode) lookupObject(MdxStudyParameterManagerNode.class);
                // Nothing happens unless a study parameter manager node is in the action context.
                if (studyParameterManagerNode != null) {
                    // get MdxStudyParameterManager and MdxDesignStudy
                    MdxStudyParameterManager studyParameterManager = studyParameterManagerNode.getStudyParameterManager();
                    MdxDesignStudy designStudy = studyParameterManager.getDesignStudy();
                    // Which dialog appears depends only on the study type's answer for this
                    // particular study.
                    if (designStudy.getStudyType().canEditInputParametersNode(designStudy)) {
                        MdxStudyDialogPanel studyDialogPanel = new MdxStudyDialogPanel(MdxStudyDialogPanel.StudyDataViewType.STUDY_INPUT_PARAMETERS, designStudy);
                        studyDialogPanel.createAndShowDialog();
                    } else {
                        createAndShowObjectSelectorDialog(designStudy);
                    }
                }
            }
        });
    }

    /**
     * Create and show object selector dialog
     * for selecting reference parameters
     *
     * @param study MdxDesignStudy
     */
    @Internal
    public static void createAndShowObjectSelectorDialog(MdxDesignStudy study) {
        MdxReferenceParameterGroup refParameterGroup = study.getStudyParameters().getReferenceParameterGroup();
        String key = refParameterGroup.getObjectKeyAsString();

        List<String> contexts = new Vector<String>();
        contexts.add(key);
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(study.getMdxProject(), FilterModel.MdxReferenceParametersFilterModel)
                .multiSelect(true)
                .context(contexts)
                .build();
        // The group's current members are preselected, so the user starts from them and can pick
        // several parameters.
        descriptor.setSelected(refParameterGroup.getObjects());

        ObjectSelector selector = new ObjectSelector(descriptor);
        // Cancel leaves the group unchanged. OK replaces its whole content with the selection, so
        // deselecting every item empties the group.
        if (NeoGui.showOkCancelDialog(SELECT_PARAMETERS, selector)) {
            List<MdxParameter> refParameters = (selector.hasSelection()) ?
                    SelectorUtils.createObjects(study.getMdxProject(), selector.getSelected()) :
                    new ArrayList<MdxParameter>();
            refParameterGroup.setObjects(refParameters);
        }
    }
}
