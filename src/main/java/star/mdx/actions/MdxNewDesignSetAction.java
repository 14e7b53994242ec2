/*
 * Builds a design set from the designs selected in the active top component and creates it in the
 * design sets of the study reached through the first selected design. The action can be rebound to
 * a new lookup through createContextAwareInstance.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;

import org.openide.util.Lookup;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;

/**
 * Creates a new design set holding the selected designs.
 */
@StarAction(display = "New Design Set", hint = "Create a new design set from the selected designs")
public class MdxNewDesignSetAction extends MdxProjectAction {

    public MdxNewDesignSetAction() {
    }

    protected MdxNewDesignSetAction(Lookup context) {
        super(context);
    }

    /**
     * Creates a copy of this action bound to the given lookup.
     */
    @Override
    public Action createContextAwareInstance(Lookup context) {
        return new MdxNewDesignSetAction(context);
    }

    public void performAction() {
        Collection<MdxDesign> selectedDesigns =
                MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
        // With no selection nothing is created. Otherwise the first design serves only to reach
        // the study, and all selected designs are copied into a new list for the set.
        if (!selectedDesigns.isEmpty()) {
            MdxDesign design = selectedDesigns.iterator().next();
            design.getDesignManager().getDesignStudy().getDesignSets()
                    .createDesignSetWithDesignsNoResult(new ArrayList<MdxDesign>(selectedDesigns));
        }
    }
}
