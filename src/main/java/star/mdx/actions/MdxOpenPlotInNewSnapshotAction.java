/*
 * Holds a plot and a design set given at construction. When triggered, it opens the plot in a new
 * design view for that set on a SwingWorker thread.
 */
package star.mdx.actions;

import java.awt.event.ActionEvent;

import javax.swing.SwingWorker;

import star.coremodule.actions.LocalizedAbstractAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignPlot;
import star.mdx.MdxDesignSet;

/**
* Opens a design plot in a new design view for the given design set,
* in the background.
*
*/

@StarAction(display = "New Snapshot", hint = "Opens in New Snapshot")
public class MdxOpenPlotInNewSnapshotAction extends LocalizedAbstractAction {
 private final MdxDesignPlot designPlot;
 private final MdxDesignSet designSet;

 MdxOpenPlotInNewSnapshotAction(MdxDesignPlot plot, MdxDesignSet ds) {
   designPlot = plot;
   designSet = ds;
 }

 @Override
 public void actionPerformed(ActionEvent event) {
   // A null plot makes the action do nothing; the design set is passed on as given, even when it
   // is null.
   if (designPlot != null) {
     new SwingWorker<Void, Void>() {
       @Override
       public Void doInBackground() {
         designPlot.openInNewDesignView(designSet);
         return null;
       }
     }.execute();
   }
 }
}
