package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

/**
 * A snapshot that shows a study scene for the designs of a design set, and can animate it.
 */
@StarBean(display = "Scene Snapshot", hint = "Snapshot of a study scene")
public class MdxDesignSceneView extends MdxDesignView {

  private final static String STUDY_SCENE_TAG = "StudyScene";
  private final static String ANIMATION_DIRECTOR_TAG = "AnimationDirector";

  private final AnimationManager animationManager = new AnimationManager();

  public MdxDesignSceneView(ClientServerObjectKey key) {
    super(key);
  }

  public MdxStudyScene getStudyScene() {
    return (MdxStudyScene) getClientServerObject(STUDY_SCENE_TAG);
  }

  public MdxAnimationDirector getAnimationDirector() {
    return (MdxAnimationDirector) getClientServerObject(ANIMATION_DIRECTOR_TAG);
  }

  /**
   * Whether the scene of this view has anything (a transient solution) to animate.
   *
   * @return true if the scene can be animated
   */
  public boolean hasSomethingToAnimate() {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignSceneView", this);
    NeoProperty response = executeAndWait("MdxDesignSceneView.HasSomethingToAnimate", args);
    return response.getBoolean("HasSomethingToAnimate");
  }

  /**
   * The animation of the scene of this view, driven by its animation director.
   *
   * @return the animation manager
   */
  public AnimationManager getAnimationManager() {
    return animationManager;
  }

  /**
   * Starts, updates and stops the animation of the scene of the view on the server.
   */
  public class AnimationManager {

    public boolean start() {
      NeoProperty args = new NeoProperty();
      args.put("MdxDesignSceneView", MdxDesignSceneView.this);
      NeoProperty response = executeAndWait("MdxDesignSceneView.StartAnimation", args);
      return response.getBoolean("IsStarted");
    }

    public void update(double time) {
      NeoProperty args = new NeoProperty();
      args.put("MdxDesignSceneView", MdxDesignSceneView.this);
      args.put("Time", time);
      executeAndWait("MdxDesignSceneView.UpdateAnimation", args);
    }

    public void stop() {
      NeoProperty args = new NeoProperty();
      args.put("MdxDesignSceneView", MdxDesignSceneView.this);
      executeAndWait("MdxDesignSceneView.StopAnimation", args);
    }
  }
}
