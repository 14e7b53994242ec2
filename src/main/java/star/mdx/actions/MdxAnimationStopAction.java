/*
 * Puts a Stop toolbar action on the active design scene that stops its animation director, and
 * enables the action only while that director is playing. enableInternal sets the first enabled
 * state when a view is given and registers a listener on the director. From then on the listener
 * re-reads the playing flag on the event thread whenever playing or recording changes.
 */
package star.mdx.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Optional;

import org.openide.util.HelpCtx;
import org.openide.util.Mutex;
import org.openide.util.WeakListeners;

import star.base.neo.ClientServerObject;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.locale.annotation.StarAction;
import star.mdx.MdxAnimationDirector;
import star.mdx.MdxDesignSceneView;

/**
 * Stops the animation director in the active design scene.
 */
@StarAction(display = "Stop", hint = "Stop animation in active scene")
public class MdxAnimationStopAction extends MdxBaseToolbarAction {
  /**
   * Holds the only strong reference to the listener, because the weak wrapper registered with the
   * director does not keep it alive; replacing it lets the previous listener be collected.
   */
  private DirectorListener directorListener;

  protected String iconResource() {
    return "star/coremodule/actions/icons/AnimationStop.png";
  }

  @Override
  public HelpCtx getHelpCtx() {
    return new HelpCtx(MdxAnimationStopAction.class);
  }

  @Override
  public void performAction() {
    // Optional skips the call when there is no design scene view or when its director is null.
    Optional.ofNullable(hasDesignSceneView())
            .map(MdxDesignSceneView::getAnimationDirector)
            .ifPresent(d -> d.stop(true));
  }

  @Override
  protected void enableInternal(LayoutTCView view) {
    // Any view that is not an MdxDesignSceneView, null included, fails the instanceof test, so the
    // action ends up disabled.
    ClientServerObject viewCso = getViewCSO(view);
    boolean enabled = false;
    if(viewCso instanceof MdxDesignSceneView) {
      MdxDesignSceneView s = (MdxDesignSceneView)viewCso;
      if (s != null) {
        directorListener = new DirectorListener();
        MdxAnimationDirector ad = s.getAnimationDirector();
        // WeakListeners lets the director drop this listener once the field above no longer refers
        // to it.
        ad.addPropertyChangeListener(WeakListeners.propertyChange(directorListener, ad));
        // This sets only the starting state; the listener takes over later changes.
        enabled = ad.getIsPlaying();
      }
    }
    super.setEnabled(enabled);
  }

  final class DirectorListener implements PropertyChangeListener {
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      // Mutex.EVENT.writeAccess runs the update on the AWT event thread, where Swing action state
      // is changed.
      Mutex.EVENT.writeAccess(new Runnable() {
        public void run() {
          MdxDesignSceneView s = hasDesignSceneView();
          if ((s != null) && s.isViewOpen()) {
            // A change to either IsPlaying or IsRecording triggers a refresh, but the new state
            // always comes from getIsPlaying alone.
            if (evt.getPropertyName().equals("IsPlaying") ||
                    evt.getPropertyName().equals("IsRecording")) {
              MdxAnimationStopAction.super.setEnabled(s.getAnimationDirector().getIsPlaying());
            }
          }
        }
      });
    }
  }

}
