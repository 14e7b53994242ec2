package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogate;

/**
 * Defines the action that creates a least squares surrogate for a surrogate collection.
 *
 */
@StarAction(display = "Least Squares")
public class MdxCreateLSSurrogateAction
  extends MdxCreateSurrWithTypeAndResponseAction
{
  @Override
  public void performAction() {
    createSurrogate(MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE);
  }

}
