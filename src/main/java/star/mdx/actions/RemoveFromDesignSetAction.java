/*
 * Swing action that removes designs from a design set when fired; both the design set and the
 * designs are fixed at construction, and the action keeps no other state.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;
import java.util.Collection;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;

@StarAction(
        display = "Remove",
        hint = "Remove selected designs from current design set"
)
class RemoveFromDesignSetAction extends LocalizedAbstractAction {
    private final MdxDesignSet designSet;
    private final Collection<MdxDesign> selectedDesigns;

    RemoveFromDesignSetAction(MdxDesignSet designSet, Collection<MdxDesign> selectedDesigns) {
        this.designSet = designSet;
        this.selectedDesigns = selectedDesigns;
        this.putValue(NAME, "Remove");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The collection is stored without being copied, so whatever it holds when the action
        // fires is what gets passed to the design set.
        designSet.removeDesigns(selectedDesigns);
    }
}
