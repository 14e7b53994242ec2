package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * The settings of the sequential quadratic programming (SQP) method of an optimization study.
 */
@StarBean(display = "SQP Method", hint = "Sequential quadratic programming method settings")
public class MdxSQPMethod extends ClientServerObject {

  public MdxSQPMethod(ClientServerObjectKey key) {
    super(key);
  }
}
