/*
 * Toolbar action that steps the animation of the active design scene forward by one frame.
 * Whenever the view changes, enableInternal adds a weakly wrapped listener to that scene's
 * animation director, and the action is enabled only while the animation plays and is paused.
 * Changes to "Paused" or "IsPlaying" then update the enabled state again on the event thread.
 */
package star.mdx.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.HelpCtx;
import org.openide.util.Mutex;
import org.openide.util.WeakListeners;

import star.base.neo.ClientServerObject;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.annotation.StarAction;
import star.mdx.MdxAnimationDirector;
import star.mdx.MdxDesignSceneView;

@StarAction(display = "Single-step animation forward in active scene")
public class MdxAnimationStepForwardAction extends MdxBaseToolbarAction {
    /**
     * Holds the only strong reference to the listener, because the director keeps just a weak
     * wrapper around it.
     */
    private PausedStateListener pausedStateListener;

    @Override
    protected String iconResource() {
        return "star/coremodule/actions/icons/AnimationStepForward.png";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(MdxAnimationStepForwardAction.class);
    }

    @Override
    public void performAction() {
        // The step is skipped when no design scene view is active.
        MdxDesignSceneView s = hasDesignSceneView();
        if (s != null) {
            s.getAnimationDirector().step(MdxAnimationDirector.FORWARDS);
        }
    }

    @Override
    protected void enableInternal(final LayoutTCView view) {
        ClientServerObject viewCso = getViewCSO(view);
        boolean enabled = false;
        if (viewCso instanceof MdxDesignSceneView) {
            MdxDesignSceneView s = (MdxDesignSceneView) viewCso;
            if (s != null) {
                // Replacing this field on each call lets the previous listener be collected, and
                // its weak wrapper then stops passing on events.
                pausedStateListener = new PausedStateListener(); // weak so need instance
                MdxAnimationDirector ad = s.getAnimationDirector();
                ad.addPropertyChangeListener(WeakListeners.propertyChange(pausedStateListener, ad));
                // For example, playing and paused gives true; playing but not paused gives false.
                enabled = ad.getIsPlaying() && ad.isPaused();
            }
        }
        super.setEnabled(enabled);
    }

    final class PausedStateListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The enabled-state change is run on the AWT event thread whatever thread sent the
            // property event.
            Mutex.EVENT.writeAccess(new Runnable() {
                @Override
                public void run() {
                    if (evt.getPropertyName().equals("Paused") ||
                            evt.getPropertyName().equals("IsPlaying")) {
                        // Looks up the active view again, so the check is done against the view in
                        // focus now and not against the one the listener was added for.
                        MdxDesignSceneView s = hasDesignSceneView();
                        // Events that arrive after the view has closed leave the enabled state
                        // unchanged.
                        if (s != null && s.isViewOpen()) {
                            MdxAnimationDirector ad = s.getAnimationDirector();
                            setEnabled(ad.getIsPlaying() && ad.isPaused());
                        }
                    }
                }
            });
        }
    }
}
