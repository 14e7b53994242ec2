/*
 * Toolbar action that steps design selectors forward and is presented as an MdxRepeatButton, so
 * holding the button keeps advancing. performAction does nothing. The stepping lives in a task
 * that enableInternal installs on the button, built over the selector list read at that moment.
 * The button is created lazily the first time a toolbar presenter is requested.
 */
package star.mdx.actions.menu;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignSelector;
import star.mdx.actions.MdxBaseToolbarAction;

@StarAction(
        display = "Next Design"
)
@SuppressWarnings("serial")
public class MdxSceneNextAction extends MdxBaseToolbarAction {

    @StarField("Next Design")
    public static final String NEXT_DESIGN = Localizer.getField("NEXT_DESIGN");

    private MdxRepeatButton repeatButton = null;
    private boolean initialized = false;

    protected void initComponents() {
        if (!initialized) {
            this.initialized = true;

            // The button uses the action's own icon and stays disabled until enableInternal
            // decides otherwise.
            repeatButton = new MdxRepeatButton(NEXT_DESIGN, this.iconResource());
            repeatButton.setEnabled(false);
        }
    }

    @Override
    public Component getToolbarPresenter(final Action action) {
        super.getToolbarPresenter(action);
        this.initComponents();
        return repeatButton;
    }

    @Override
    public void performAction() {
        // Handled by the repeat button runnable
    }

    @Override
    protected String iconResource() {
        return "star/mdx/icons/StepForward.png";
    }

    @Override
    protected void enableInternal(LayoutTCView view) {
        List<MdxDesignSelector> selectors = getDesignSelectors(view);
        boolean enabled = selectors.stream().anyMatch(s -> s.hasNextDesign());

        if (enabled) {
            // Each run advances every selector in the captured list, including those without a
            // next design; calling enableInternal again is what replaces the list.
            repeatButton.setRepeatableTask(() -> {
                for (MdxDesignSelector s : selectors) {
                    s.selectNextDesign();
                }
            });
        } else {
            repeatButton.setRepeatableTask(null);
        }

        // The action and its button are switched together, since presses go to the button and not
        // to performAction.
        setEnabled(enabled);
        repeatButton.setEnabled(enabled);
    }

}
