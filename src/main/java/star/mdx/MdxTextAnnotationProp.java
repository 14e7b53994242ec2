/*
 * A text annotation prop with no behaviour of its own: construction and all text handling come
 * from SimpleAnnotationProp, bound to the given object key.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.vis.SimpleAnnotationProp;

/**
 * A prop for displaying user-specified text
 */
@StarBean(display = "Text Annotation", hint = "Displays user-specified text", visualId = "AnnotationNodeIcon")
public class MdxTextAnnotationProp extends SimpleAnnotationProp {
  public MdxTextAnnotationProp(ClientServerObjectKey key) {
    super(key);
  }
}
