/*
 * Shows a details dialog for the design selected in the active top component, and is enabled only
 * when exactly one design is selected.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.ui.dialogs.MdxDesignDetailsDialog;

@StarAction(display = "Show Design Details...", hint = "Details of the selected design.")
public class MdxDesignShowDetailsAction extends MdxProjectAction {

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            Collection<MdxDesign> selectedDesigns =
                    MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
            super.setEnabled(selectedDesigns.size() == 1);
        }
    }

    public void performAction() {
        Collection<MdxDesign> selectedDesigns =
                MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
        // The single-selection check from setEnabled is not repeated here; the first design is
        // used, and a null entry is skipped.
        if (!selectedDesigns.isEmpty()) {
            MdxDesign design = selectedDesigns.iterator().next();
            if (design != null) {
                new MdxDesignDetailsDialog(design).show(null);
            }
        }
    }

}
