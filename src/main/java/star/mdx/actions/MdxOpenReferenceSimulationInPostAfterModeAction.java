/*
 * Opens the single selected reference simulation for post processing, enabled only when exactly
 * one is selected and its sim file is not empty. Unlike the design variant, the sim file is passed
 * to the operation as stored, with no directory joined to it.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxReferenceSimulation;

/**
 * Opens the selected reference simulation for post processing.
 */
@StarAction(display = "Open for Post Processing")
public class MdxOpenReferenceSimulationInPostAfterModeAction extends MdxOpenSimulationInPostAfterModeAction
{
   @Override
   protected boolean shouldEnable()
   {
      MdxReferenceSimulation refSim = getReferenceSimulation();
      return refSim != null && !refSim.getSimFile().isEmpty();
   }

   @Override
   protected String getOpenSimulationServerCommand()
   {
      return "MdxPostAfterCommands.OpenReferenceSimulationPostAfterSession";
   }

   public void performAction()
   {
      MdxReferenceSimulation refSim = getReferenceSimulation();
      if (refSim != null)
      {
         new MdxRunPostAfterOperation(getMdxProcessObject(), refSim, refSim.getSimFile()).execute();
      }
   }

   /*
    * Returns the single selected reference simulation, or null.
    */
   private MdxReferenceSimulation getReferenceSimulation()
   {
      Collection<MdxReferenceSimulation> refSims = lookupObjects(MdxReferenceSimulation.class);
      // Any selection count other than one yields null, so performAction does nothing.
      return refSims.size() == 1 ? refSims.iterator().next() : null;
   }
}
