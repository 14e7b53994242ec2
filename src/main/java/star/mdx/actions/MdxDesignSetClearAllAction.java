package star.mdx.actions;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignSet;

// ================================================================================
/**
 * This action clears all designs of the selected design set, after asking the user for
 * confirmation.
 * 
 * 
 */
@StarAction(display = "Clear All")
public class MdxDesignSetClearAllAction extends MdxActiveProjectAction {

    /**
     * overridden from MdxActiveProjectAction to enable this action only if the selected design
     * set contains a design.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            MdxDesignSet designSet = (MdxDesignSet) lookupObject(MdxDesignSet.class);
            boolean hasDesigns = designSet.getNumDesigns() > 0;
            super.setEnabled(hasDesigns);
        }
    }

    @StarField("Are you sure you want to clear this design set?")
    private static final String CLEAR_ALL_Q = Localizer.getField("CLEAR_ALL_Q");

    @StarField("Clear All")
    private static final String CLEAR_ALL = Localizer.getField("CLEAR_ALL");

    public void performAction() {
        NotifyDescriptor d =
                new NotifyDescriptor.Confirmation(CLEAR_ALL_Q, CLEAR_ALL, NotifyDescriptor.YES_NO_OPTION);

        Object dialogResult = DialogDisplayer.getDefault().notify(d);

        if (NotifyDescriptor.YES_OPTION == dialogResult) {
            MdxDesignSet designSet = (MdxDesignSet) lookupObject(MdxDesignSet.class);
            designSet.clearAllDesigns();
        }
    }
}
