/*
 * Named plot imported from a reference simulation, with no settings of its own.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * A generic plot object in the Reference STAR-CCM+ Simulation
 */
@StarBean(display = "Plot", hint = "Plot from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation", visualId = "PlotNodeIcon")
public class MdxReferencePlot extends NamedObject {
  public MdxReferencePlot(ClientServerObjectKey key) {
    super(key);
  }
  
  public MdxReferenceSimulation getReferenceSimulation() {
    // Expects to sit directly under a plot manager whose parent is the reference simulation;
    // otherwise a cast fails.
    MdxReferencePlotManager manager = (MdxReferencePlotManager) this.getParent();
    return (MdxReferenceSimulation) manager.getParent();
  }
}
