/*
 * A scalar parameter read from a reference simulation. It finds that simulation by walking up
 * through its folder and then the parameter manager above it.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Parameter", hint = "Scalar parameter from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceScalarParameter extends MdxScalarParameter {

  public MdxReferenceScalarParameter(ClientServerObjectKey key) {
    super(key);
  }

  public MdxReferenceParameterFolder getReferenceParameterFolder() {
    return (MdxReferenceParameterFolder) this.getParent();
  }

  @Override
  public MdxReferenceSimulation getReferenceSimulation() {
    // The casts assume the folder's parent is a parameter manager and that manager's parent is the
    // simulation; any other tree shape throws a ClassCastException.
    MdxReferenceParameterManager manager = (MdxReferenceParameterManager) this.getReferenceParameterFolder().getParent();
    return (MdxReferenceSimulation) manager.getParent();
  }
}
