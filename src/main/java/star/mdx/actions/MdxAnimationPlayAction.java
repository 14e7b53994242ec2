/*
 * Toolbar play/pause button for the animation of the active design scene view. enableInternal runs
 * when a view becomes active: it registers a listener on the scene's animation director, disables
 * the button during recording and syncs the button state. The director's property events then keep
 * enablement and the idle, playing or paused state current on the event thread. That state chooses
 * between the play and pause icons. Pressing the button pauses a playing animation or otherwise
 * starts it, unless the server is busy.
 */
package star.mdx.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.HelpCtx;
import org.openide.util.Mutex;
import org.openide.util.WeakListeners;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoErrorManager;
import star.base.neo.UserException;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxAnimationDirector;
import star.mdx.MdxDesignSceneView;

@StarAction(display = "Play/Pause", hint = "Play/pause animation for active scene")
public class MdxAnimationPlayAction extends MdxBaseToolbarAction {
    private static final String PLAY_ICON = "star/coremodule/actions/icons/AnimationPlay.png";
    private static final String PAUSE_ICON = "star/coremodule/actions/icons/AnimationPause.png";
    /**
     * Strong reference to the current listener. The director holds it only through a weak
     * listener, so without this field it could be collected and stop receiving events.
     */
    private AnimationDirectorListener adl;

    enum State {
        IdleState, PlayingState, PausedState
    }

    private State playPauseState = State.IdleState;

    @Override
    protected String iconResource() {
        // The pause icon shows only while playing; idle and paused both show play.
        return (playPauseState == State.PlayingState) ? PAUSE_ICON : PLAY_ICON;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(MdxAnimationPlayAction.class);
    }


    @StarField("Server is busy. Can't play animation now.")
    private static final String PLAY_ERROR = Localizer.getField("PLAY_ERROR");

    @Override
    public void performAction() {
        MdxDesignSceneView s = hasDesignSceneView();
        // Does nothing unless an open scene view with something to animate is active.
        if (s != null && s.isViewOpen() && s.hasSomethingToAnimate()) {
            // Only the playing state pauses. Idle and paused both call start, which is refused
            // with a user error when the server proxy reports busy.
            if (playPauseState == State.PlayingState) {
                s.getAnimationDirector().pause();
            } else if (!s.getRootObject().getServer().getServerProxy().isBusy()) {
                s.getAnimationDirector().start();
            } else // busy
            {
                NeoErrorManager.getSingleton().notify(new UserException(PLAY_ERROR));
            }
        }
    }

    /**
     * Derives the state from the director: not playing gives idle, otherwise the paused flag gives
     * paused, otherwise playing. For example, playing true with paused true gives PausedState.
     */
    public void setPlayPauseState() {
        MdxDesignSceneView s = hasDesignSceneView();
        if (s != null) {
            MdxAnimationDirector ad = s.getAnimationDirector();
            if (!ad.getIsPlaying()) {
                playPauseState = State.IdleState;
            } else if (ad.isPaused()) {
                playPauseState = State.PausedState;
            } else {
                playPauseState = State.PlayingState;
            }
            setIcon(null); // clear the icon
        }

    }

    @Override
    protected void enableInternal(final LayoutTCView view) {
        // Views that are not design scenes leave the button disabled.
        ClientServerObject viewCso = getViewCSO(view);
        boolean enabled = false;
        if (viewCso instanceof MdxDesignSceneView) {
            MdxDesignSceneView s = (MdxDesignSceneView) viewCso;
            if (s != null) {
                adl = new AnimationDirectorListener();
                MdxAnimationDirector ad = s.getAnimationDirector();
                ad.addPropertyChangeListener(WeakListeners.propertyChange(adl, ad));
                if (!ad.getIsRecording()) // if recording -- disable
                {
                    enabled = true;
                }
                // check the playing state when we get viewactive
                setPlayPauseState();
            }
        }
        super.setEnabled(enabled);
    }

    final class AnimationDirectorListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Handling runs through the event mutex, i.e. on the Swing event thread, before it
            // touches the view or the action's state.
            Mutex.EVENT.writeAccess(new Runnable() {
                @Override
                public void run() {
                    MdxDesignSceneView s = hasDesignSceneView();
                    if (s != null && s.isViewOpen()) {
                        // A recording change sets enablement to the opposite of the recording
                        // flag. Play or pause changes recompute the state and icon, and other
                        // properties are ignored.
                        if (evt.getPropertyName().equals("IsRecording")) {
                            boolean enable = s.getAnimationDirector().getIsRecording();
                            MdxAnimationPlayAction.super.setEnabled(!enable);
                        } else if (evt.getPropertyName().equals("IsPlaying") ||
                                evt.getPropertyName().equals("Paused")) {
                            setPlayPauseState(); // update the icon
                        }
                    }
                }
            });
        }
    }
}
