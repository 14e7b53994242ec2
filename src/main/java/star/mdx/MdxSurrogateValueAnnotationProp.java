/*
 * Text annotation property type with no behavior of its own; it only passes its key to the parent
 * constructor.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.vis.TextAnnotationProp;

@StarBean(display = "Surrogate Value",
          hint = "Displays a value for each surrogate axis")
public class MdxSurrogateValueAnnotationProp extends TextAnnotationProp {
  /**
   * Public constructor.
   *
   * @param key the key
   */
  public MdxSurrogateValueAnnotationProp(ClientServerObjectKey key) {
    super(key);
  }
}
