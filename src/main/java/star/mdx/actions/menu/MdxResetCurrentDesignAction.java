/*
 * Toolbar action that resets the current design of the design selectors in the active layout view.
 * enableInternal enables the action when at least one selector can reset and then caches the whole
 * list. performAction resets every cached selector, including any that reported they could not
 * reset.
 */
package star.mdx.actions.menu;

import java.util.List;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignSelector;
import star.mdx.actions.MdxBaseToolbarAction;

@StarAction (
        display = "Reset Current Design"
)
@SuppressWarnings("serial")
public class MdxResetCurrentDesignAction extends MdxBaseToolbarAction {

    private List<MdxDesignSelector> _designSelectors = null;

    @Override
    public void performAction() {
        if (_designSelectors != null) {
            for (MdxDesignSelector s : _designSelectors) {
                s.resetCurrentDesign();
            }
        }
    }

    @Override
    protected String iconResource() {
        return "star/mdx/icons/ResetDesignIcon.png";
    }

    @Override
    protected void enableInternal(LayoutTCView view) {
        List<MdxDesignSelector> selectors = getDesignSelectors(view);
        boolean enabled = selectors.stream().anyMatch((s) -> {
            return s.canResetCurrentDesign();
        });

        // Clearing the cache when the action is disabled makes a later performAction call do
        // nothing.
        if (enabled) {
            _designSelectors = selectors;
            super.setEnabled(true);
        } else {
            _designSelectors = null;
            super.setEnabled(false);
        }

    }

}
