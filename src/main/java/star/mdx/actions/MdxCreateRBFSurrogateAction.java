/*
 * Creates a radial basis function surrogate through the createSurrogate helper inherited from its
 * parent action class.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogate;

@StarAction(display = "Radial Basis Function")
public class MdxCreateRBFSurrogateAction extends MdxCreateSurrWithTypeAndResponseAction {
  @Override
  public void performAction() {
    createSurrogate(MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE);
  }
}
