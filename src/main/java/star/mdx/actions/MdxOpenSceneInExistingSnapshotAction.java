/*
 * Builds a sub menu listing each project design view that is a scene view of the given study
 * scene. Choosing an entry first opens the design's scene in that view and then runs the snapshot
 * open action. The menu is disabled when no view matches.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSceneView;
import star.mdx.MdxDesignView;
import star.mdx.MdxStudyScene;

/**
* Opens the scene of a design in one of the existing snapshots of its
* study scene: a sub menu with one entry per snapshot.
*
*/

@StarAction(display = "Existing Snapshot", hint = "Opens in Existing Snapshot")
public class MdxOpenSceneInExistingSnapshotAction extends LocalizedAbstractAction implements Presenter.Popup {
 private final MdxStudyScene studyScene;
 private final MdxDesign design;

 MdxOpenSceneInExistingSnapshotAction(MdxStudyScene scene, MdxDesign d) {
   studyScene = scene;
   design = d;
 }

 @Override
 public JMenuItem getPopupPresenter() {
   JMenu menu = new JMenu(this);
   menu.setIcon(null);
   for (MdxDesignView view : design.getDesignManager().getDesignStudy().getMdxProject().getDesignViewManager().getDesignViews()) {
     // Matching is by identity on the study scene, so only views of this exact scene object are
     // offered.
     if (view instanceof MdxDesignSceneView && ((MdxDesignSceneView) view).getStudyScene() == studyScene) {
       menu.add(new JMenuItem(new MdxSnapshotOpenAction(view) {
         @Override
         public void actionPerformed(ActionEvent event) {
           // The scene is loaded into the view before the inherited open action runs.
           view.openSceneFromDesign(design);
           super.actionPerformed(event);
         }
       }));
     }
   }
   menu.setEnabled(menu.getItemCount() > 0);
   return menu;
 }

 //ignored by action
 @Override
 public void actionPerformed(ActionEvent event) {
 }
}
