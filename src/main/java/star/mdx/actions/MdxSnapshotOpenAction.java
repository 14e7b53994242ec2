/*
 * Wraps an MdxDesignView as an action. The view supplies the action's name and small icon, and
 * firing the action opens the view and then activates it.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignView;

/**
 * Opens a snapshot.
 *
 */
@StarAction(display = "Open", hint = "Opens the Snapshot")
class MdxSnapshotOpenAction extends LocalizedAbstractAction {

    private final MdxDesignView designView;

    /**
     * Constructor.
     *
     * @param designView the view to open
     */
    MdxSnapshotOpenAction(MdxDesignView designView) {
        this.designView = designView;
        // The name and icon are read only once, here, so later changes to the view's string or
        // icon do not reach this action.
        putValue(NAME, designView.toString());
        putValue(SMALL_ICON, designView.getIcon());
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return designView.toString();
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        designView.open();
        designView.activate();
    }
}
