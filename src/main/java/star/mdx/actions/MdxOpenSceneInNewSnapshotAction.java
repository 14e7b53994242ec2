/*
 * Runs a design scene's openInNewDesignView for one design set on a SwingWorker background thread
 * when the action fires, so the calling thread is not held while the view opens.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;

import javax.swing.SwingWorker;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignScene;
import star.mdx.MdxDesignSet;

/**
* Opens a design scene in a new design view for the given design set,
* in the background.
*
*/

@StarAction(display = "New Snapshot", hint = "Opens in New Snapshot")
public class MdxOpenSceneInNewSnapshotAction extends LocalizedAbstractAction {
 private final MdxDesignScene designScene;
 private final MdxDesignSet designSet;

 MdxOpenSceneInNewSnapshotAction(MdxDesignScene scene, MdxDesignSet ds) {
   designScene = scene;
   designSet = ds;
 }

 @Override
 public void actionPerformed(ActionEvent event) {
   // With no scene the action does nothing.
   if (designScene != null) {
     new SwingWorker<Void, Void>() {
       @Override
       public Void doInBackground() {
         designScene.openInNewDesignView(designSet);
         return null;
       }
     }.execute();
   }
 }
}
