/*
 * Builds a submenu for adding the designs selected in the active top component to design sets of
 * their study, or removing them. setEnabled allows it only when the selection spans exactly one
 * study. getPopupPresenter fills the menu from the first design's study: one add entry per set
 * returned by getAllOtherNonQueryDesignSets, a context-aware new-design-set entry, and a remove
 * entry when the design set view in the layout shows a user set without a query. performAction is
 * empty, so the action acts only through these menu items.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.SystemAction;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignSetManager;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxUserDesignSet;
import star.mdx.ui.MdxDesignSetView;

@StarAction(display = "Set Design Set", hint = "Design set actions")
public class MdxDesignSetsAction extends MdxProjectAction {

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            Collection<MdxDesign> selectedDesigns =
                    MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
            // A list with a contains check keeps distinct studies; an empty selection leaves it
            // empty, and size 0 disables the action just as two or more studies do.
            List<MdxDesignStudy> studies = new ArrayList<MdxDesignStudy>();
            for (MdxDesign design : selectedDesigns) {
                MdxDesignStudy study = design.getDesignManager().getDesignStudy();
                if (!studies.contains(study)) {
                    studies.add(study);
                }
            }
            super.setEnabled(studies.size() == 1);
        }
    }

    protected JMenuItem getPopupPresenter(Action action) {
        // The menu is built on the action itself, then its icon is cleared.
        JMenu menu = new JMenu(action);
        menu.setIcon(null);
        Collection<MdxDesign> selectedDesigns =
                MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
        // With no designs the menu is returned bare, without even the new-design-set entry.
        if (selectedDesigns.isEmpty()) {
            return menu;
        }
        // The design set manager comes from the first design's study; setEnabled requires one
        // study for the whole selection.
        MdxDesign design = selectedDesigns.iterator().next();
        MdxDesignSetManager designSetManager =
                design.getDesignManager().getDesignStudy().getDesignSets();
        Collection<MdxDesignSet> designSets = null;

        // svDesignSet stays null unless a design set view is found in the layout, and is passed as
        // is to getAllOtherNonQueryDesignSets.
        MdxDesignSetView sv = MdxTopComponentActionUtils.hasLayoutTCView(MdxDesignSetView.class);
        MdxDesignSet svDesignSet = null;
        if (sv != null) {
            svDesignSet = sv.getDesignSet();
        }
        designSets = designSetManager.getAllOtherNonQueryDesignSets(svDesignSet);
        for (MdxDesignSet ds : designSets) {
            // Every add entry carries the same selected-designs collection.
            Action sa = new MdxAddIntoDesignSetAction(ds, selectedDesigns);
            JMenuItem saItem = new JMenuItem(sa);
            menu.add(saItem);
        }
        MdxNewDesignSetAction newAction =
                (MdxNewDesignSetAction) SystemAction.get(MdxNewDesignSetAction.class);
        // The shared system instance of the new-design-set action is bound to this action's
        // context, so it sees the same selection.
        JMenuItem newItem = new JMenuItem(newAction.createContextAwareInstance(getContext()));
        newItem.setIcon(null);
        menu.add(newItem);
        // Remove is offered only when the shown set is a user design set whose design group has no
        // query.
        if (svDesignSet != null && (svDesignSet instanceof MdxUserDesignSet)
                && svDesignSet.getDesignGroup().getQuery() == null) {
            Action sr = new RemoveFromDesignSetAction(svDesignSet, selectedDesigns);
            JMenuItem srItem = new JMenuItem(sr);
            menu.add(srItem);
        }
        return menu;
    }

    /**
     * Choosing the menu itself does nothing; the work is done by the submenu entries.
     */
    public void performAction() {
    }

}
