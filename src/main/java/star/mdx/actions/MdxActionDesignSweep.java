/*
 * Edit action that opens the sweep design table dialog for the design study that owns the design
 * table node found in the action's context.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.MdxDesignStudyNode;
import star.mdx.ui.MdxDesignTableNode;
import star.mdx.ui.tables.MdxStudyDialogPanel;
import star.vis.EdtUtils;

@StarAction(display = "Edit...")
public class MdxActionDesignSweep extends MdxActiveProjectAction
{
//--------------------------------------------------------------------------------
// Inherited Methods
//--------------------------------------------------------------------------------

    protected String iconResource() {
        return "star/mdx/icons/table.gif";
    }

    public void performAction() {
        // The lookup and dialog creation are queued to the Swing event thread instead of running
        // inline, since they build UI.
        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Look up the MdxDesignTableNode
                MdxDesignTableNode designTableNode = (MdxDesignTableNode) lookupObject(MdxDesignTableNode.class);
                // Nothing happens when no design table node is in the context. Otherwise its
                // parent node is cast to a design study node, so the table node must sit directly
                // under one.
                if (designTableNode != null) {
                    // Get design study
                    MdxDesignStudy aDesignStudy = ((MdxDesignStudyNode) designTableNode.getParentNode()).getDesignStudy();
                    MdxStudyDialogPanel studyDialogPanel = new MdxStudyDialogPanel(MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_TABLE, aDesignStudy);
                    studyDialogPanel.createAndShowDialog();
                }
            }
        });
    }
}
