package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogate;

/**
 * Defines the action that creates a Kriging surrogate for a surrogate collection.
 *
 */
@StarAction(display = "Kriging")
public class MdxCreateKrigingSurrogateAction
  extends MdxCreateSurrWithTypeAndResponseAction
{
  @Override
  public void performAction() {
    createSurrogate(MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
  }

}
