/*
 * Opens an editing dialog for the manual design seed behind the design seed node found in the
 * action's lookup.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignSeed;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignTable;
import star.mdx.MdxManualDesignSeed;
import star.mdx.ui.MdxDesignSeedNode;
import star.mdx.ui.tables.MdxStudyDialogPanel;
import star.vis.EdtUtils;

@StarAction(display = "Edit...")
public class MdxDesignSeedAction extends MdxProjectAction {

    /**
     * {@inheritDoc}
     */
    public void performAction() {
        // The work is queued with EdtUtils.invokeLater, and the node lookup happens inside the
        // runnable, when it runs rather than when performAction is called.
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
                MdxDesignSeedNode designSeedNode =
                        (MdxDesignSeedNode) lookupObject(MdxDesignSeedNode.class);

                // No seed node in the lookup means nothing to edit.
                if (designSeedNode == null) {
                    return;
                }

                MdxDesignSeed designSeed = designSeedNode.getDesignSeed();
                MdxDesignStudy aDesignStudy = designSeed.getDesignStudy();

                // Only manual seeds are handled; any other seed type makes the action do nothing.
                if (designSeed instanceof MdxManualDesignSeed) {
                    MdxManualDesignSeed manualDesignSeed = (MdxManualDesignSeed) designSeed;
                    MdxDesignTable designTable = manualDesignSeed.getDesignTable();

                    // The seed's design table is set on the study as the one to edit before the
                    // dialog is built in MANUAL_DESIGN_SEED view for that study.
                    aDesignStudy.setEditDesignTable(designTable);

                    new MdxStudyDialogPanel(
                            MdxStudyDialogPanel.StudyDataViewType.MANUAL_DESIGN_SEED, aDesignStudy)
                                    .createAndShowDialog();
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    protected String iconResource() {
        return "star/mdx/icons/explore.gif";
    }
}
