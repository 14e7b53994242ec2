/*
 * Opens the manual design table dialog for a design study. The study is found through a study
 * parameter manager in the action context or, failing that, through a design table node.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignTable;
import star.mdx.MdxStudyParameterManager;
import star.mdx.ui.MdxDesignTableNode;
import star.mdx.ui.tables.MdxStudyDialogPanel;
import star.vis.EdtUtils;

@StarAction(display = "Edit...")
public class MdxActionManualDesign extends MdxActiveProjectAction
{
    protected String iconResource() {
        return "star/mdx/icons/explore.gif";
    }

    public void performAction() {
        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Look up the MdxStudyParameterManager
                MdxDesignStudy designStudy = null;
                // The parameter manager takes precedence; the design table node is consulted only
                // when no manager is in the context.
                MdxStudyParameterManager paramManager = (MdxStudyParameterManager) lookupObject(MdxStudyParameterManager.class);
                if (paramManager != null) {
                    designStudy = paramManager.getDesignStudy();
                } else {
                    // otherwise use the design table node
                    MdxDesignTableNode designTableNode = (MdxDesignTableNode) lookupObject(MdxDesignTableNode.class);
                    if (designTableNode != null) {
                        MdxDesignTable designTable = designTableNode.getDesignTable();
                        designStudy = designTable.getDesignStudy();
                    }
                }
                // When neither lookup yields a study, the action does nothing.
                if (designStudy != null) {
                    // The study's current design table is registered as its edit table before the
                    // dialog is built from the study.
                    designStudy.setEditDesignTable(designStudy.getDesignTable());
                    new MdxStudyDialogPanel(MdxStudyDialogPanel.StudyDataViewType.MANUAL_DESIGN_TABLE, designStudy).createAndShowDialog();
                }
            }
        });
    }
}
