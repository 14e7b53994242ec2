/*
 * Opens a finished design's saved simulation for post processing. It is enabled only when exactly
 * one design is selected in the active top component, that design is finished, and it has a
 * simulation file name. The operation receives the design's directory joined to that file name.
 */
package star.mdx.actions;

import java.io.File;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;

/**
 * Opens the saved simulation of the selected design for post processing.
 */
@StarAction(display = "Open for Post Processing")
public class MdxOpenDesignSimulationInPostAfterModeAction extends MdxOpenSimulationInPostAfterModeAction
{
   @Override
   protected boolean shouldEnable()
   {
      MdxDesign design = getDesign();
      return design != null && design.isFinishedState()
            && !design.getSimFileName().isEmpty();
   }

   @Override
   protected String getOpenSimulationServerCommand()
   {
      return "MdxPostAfterCommands.OpenDesignSimulationPostAfterSession";
   }

   public void performAction()
   {
      MdxDesign design = getDesign();
      if (design != null)
      {
         // For example, directory /run/d1 and file d1.sim give /run/d1/d1.sim on a system whose
         // separator is /.
         String simFile = design.getDirPath() + File.separator + design.getSimFileName();
         new MdxRunPostAfterOperation(getMdxProcessObject(), design, simFile).execute();
      }
   }

   /*
    * Returns the single selected design, or null.
    */
   private MdxDesign getDesign()
   {
      Collection<MdxDesign> designs =
            MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
      return designs.size() == 1 ? designs.iterator().next() : null;
   }
}
