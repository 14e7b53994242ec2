/*
 * Menu action, one per design set, that adds a fixed collection of designs into that set when
 * triggered.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.Action;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;

@StarAction(display = "Add Selections Into", hint = "Add selected designs into a selected design set")
class MdxAddIntoDesignSetAction extends LocalizedAbstractAction {

    private final MdxDesignSet designSet;
    private final Collection<MdxDesign> selectedDesigns;

    /**
     * The action is labelled and given an icon after the target set. The designs collection is
     * stored by reference, so later changes to it change what gets added.
     */
    MdxAddIntoDesignSetAction(MdxDesignSet designSet, Collection<MdxDesign> selectedDesigns) {
        this.designSet = designSet;
        this.selectedDesigns = selectedDesigns;
        putValue(Action.NAME, designSet.toString());
        putValue(Action.SMALL_ICON, designSet.getIcon());
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        designSet.addDesigns(selectedDesigns);
    }
}
