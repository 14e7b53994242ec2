/*
 * Declares a criterion subtype that adds no behavior of its own and passes its key straight to
 * MdxCriterion.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Response Criterion", hint = "Criterion based on a response value.")
public class MdxResponseCriterion extends MdxCriterion {

  public MdxResponseCriterion(ClientServerObjectKey key) {
    super(key);
  }
}
