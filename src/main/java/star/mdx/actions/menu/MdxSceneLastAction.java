/*
 * Toolbar action that moves every design selector in the active layout view to its last design. It
 * is enabled when at least one selector has a next design, and the selector list is cached at that
 * point for performAction to use.
 */
package star.mdx.actions.menu;

import java.util.List;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignSelector;
import star.mdx.actions.MdxBaseToolbarAction;

@StarAction(
        display = "Last Design"
)
@SuppressWarnings("serial")
public class MdxSceneLastAction extends MdxBaseToolbarAction {

    private List<MdxDesignSelector> _designSelectors = null;

    @Override
    public void performAction() {
        if (_designSelectors != null) {
            for (MdxDesignSelector s : _designSelectors) {
                s.selectLastDesign();
            }
        }
    }

    @Override
    protected String iconResource() {
        return "star/mdx/icons/StepForwardMulti.png";
    }

    @Override
    protected void enableInternal(LayoutTCView view) {
        List<MdxDesignSelector> selectors = getDesignSelectors(view);
        if (selectors.stream().anyMatch(s -> s.hasNextDesign())) {
            _designSelectors = selectors;
            setEnabled(true);
        } else {
            // Clearing the cache on disable makes any later performAction call a no-op.
            _designSelectors = null;
            setEnabled(false);
        }
    }

}
