/*
 * Creates a scene snapshot through the project's design view manager. When no design study is
 * running, the view is given a name and then selected and expanded in the tree.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignSceneView;
import star.mdx.MdxDesignViewManager;
import star.mdx.MdxProject;

@StarAction(display = "Scene Snapshot")
public class MdxCreateSceneViewAction extends MdxProjectAction {

  @Override
  public void performAction() {
    final MdxProject project = getMdxProcessObject().getMdxProject();
    final MdxDesignViewManager designViewManager = project.getDesignViewManager();

    // During a run, the unnamed variant is used and nothing is selected.
    if (project.getDesignStudyManager().isRunning()) {
      designViewManager.createDesignSceneView();
    } else {
      final MdxDesignSceneView newDesignSceneView = designViewManager.createDesignSceneView(MdxDesignViewManager.NEW_SCENE_VIEW_NAME);
      selectAndExpandNode(newDesignSceneView);
    }
  }
}
