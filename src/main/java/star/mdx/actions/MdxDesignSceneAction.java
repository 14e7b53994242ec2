/*
 * Menu action that opens a study scene for one design, labelled with the study scene's text and
 * icon. It supplies the two actions its MdxObjectMenuAction parent asks for: one that opens the
 * design's matching scene in a new snapshot, and one that opens the study scene in an existing
 * snapshot for the design.
 */
package star.mdx.actions;

import java.util.Collection;

import javax.swing.Action;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignScene;
import star.mdx.MdxDesignSet;
import star.mdx.MdxStudyScene;

@StarAction(display = "Open")
public class MdxDesignSceneAction extends MdxObjectMenuAction {

    /**
     * The three fields are fixed at construction; studyScene must be non-null because the
     * constructor calls toString and getIcon on it.
     */
    private final MdxStudyScene studyScene;
    private final MdxDesignSet designSet;
    private final MdxDesign design;

    /**
     * Constructor needs the Study Scene, the Design and the Design Set
     * 
     */
    public MdxDesignSceneAction(MdxStudyScene studyScene, MdxDesign design, MdxDesignSet designSet) {
        super();
        this.studyScene = studyScene;
        this.design = design;
        this.designSet = designSet;
        // Name and icon come from the study scene, so the menu entry reads the same as getTitle.
        putValue(NAME, this.studyScene.toString());
        putValue(SMALL_ICON, this.studyScene.getIcon());
    }

    /**
     * {@inheritDoc}
     * 
     * Overridden from MdxObjectMenuAction
     * 
     */
    @Override
    protected String getTitle() {
        return this.studyScene.toString();
    }

    /**
     * {@inheritDoc}
     * 
     * Overridden from MdxObjectMenuAction
     * 
     */
    @Override
    protected Action getNewAction() {
        MdxDesignScene designScene = null;
        Collection<MdxDesignScene> designScenes =
                this.design.getDesignScenes().getDesignScenesInPreferredFormatOrder(this.studyScene);

        // Only the first scene in preferred-format order is used; if the lookup returns null or an
        // empty collection, designScene stays null and is still passed to the new-snapshot action.
        if (designScenes != null && !designScenes.isEmpty()) {
            designScene = designScenes.iterator().next();
        }

        return new MdxOpenSceneInNewSnapshotAction(designScene, this.designSet);
    }

    /**
     * {@inheritDoc}
     * 
     * Overridden from MdxObjectMenuAction
     * 
     */
    @Override
    protected Action getExistingAction() {
        // Unlike getNewAction, this passes the study scene and design instead of a resolved design
        // scene.
        return new MdxOpenSceneInExistingSnapshotAction(this.studyScene, this.design);
    }
}
