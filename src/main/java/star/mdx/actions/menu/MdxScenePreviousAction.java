/*
 * Toolbar action that steps design selectors backward and is presented as an MdxRepeatButton, so
 * holding the button keeps stepping back. performAction does nothing. The stepping runs in a task
 * that enableInternal installs on the button over the selector list read at that moment, and it is
 * enabled when any selector has a previous design. The button is created lazily on the first
 * toolbar presenter request, and each context-aware copy builds its own button.
 */
package star.mdx.actions.menu;

import java.awt.Component;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignSelector;
import star.mdx.actions.MdxBaseToolbarAction;

@StarAction(
        display = "Previous Design"
)
@SuppressWarnings("serial")
public class MdxScenePreviousAction extends MdxBaseToolbarAction {

    @StarField("Previous Design")
    public static final String PREVIOUS_DESIGN = Localizer.getField("PREVIOUS_DESIGN");

    private MdxRepeatButton repeatButton = null;
    private boolean initialized = false;

    public MdxScenePreviousAction() {
    }

    /**
     * Used for context-aware copies; the lookup is handed to the base class.
     */
    protected MdxScenePreviousAction(Lookup context) {
        super(context);
    }

    protected void initComponents() {
        if (!initialized) {
            this.initialized = true;
            repeatButton = new MdxRepeatButton(PREVIOUS_DESIGN, this.iconResource());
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
        return "star/mdx/icons/StepBack.png";
    }

    /**
     * Creates a copy of this action bound to the given lookup.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // The copy starts uninitialized and has no repeat button until its own toolbar presenter
        // is requested.
        return new MdxScenePreviousAction(actionContext);
    }

    @Override
    protected void enableInternal(LayoutTCView view) {
        List<MdxDesignSelector> selectors = getDesignSelectors(view);
        boolean enabled = selectors.stream().anyMatch(s -> s.hasPreviousDesign());

        if (enabled) {
            // Each run steps every captured selector back, including those without a previous
            // design.
            repeatButton.setRepeatableTask(() -> {
                for (MdxDesignSelector s : selectors) {
                    s.selectPreviousDesign();
                }
            });
        } else {
            repeatButton.setRepeatableTask(null);
        }

        // The action and its button are switched together, since presses reach the button's task
        // and not performAction.
        setEnabled(enabled);
        repeatButton.setEnabled(enabled);
    }

}
