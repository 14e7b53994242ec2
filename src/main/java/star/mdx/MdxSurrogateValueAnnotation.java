/*
 * Annotation whose presentation name is a fixed localized field and whose text is left to the
 * parent. It is marked as a singleton that can be copied, but its object-management overrides
 * block renaming and destroying it.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;
import star.vis.SimpleAnnotation;

@StarBean(display = "Surrogate Value",
          hint = "Displays a value for each surrogate axis",
          visualId = "AnnotationNodeIcon")
public class MdxSurrogateValueAnnotation extends SimpleAnnotation {
  public MdxSurrogateValueAnnotation(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Resolved once per instance through the localizer after the parent constructor runs, so rename
   * requests cannot change it.
   */
  @StarField("Surrogate Value")
  private final String NODE_NAME = Localizer.getField("NODE_NAME");

  @Override
  public String getPresentationName() {
    return NODE_NAME;
  }

  @Override
  public String getText() {
    return super.getText();
  }

  @Override
  public boolean isSingleton() {
    return true;
  }

  @Override
  public boolean canCopy() {
    return true;
  }

  @Override
  public boolean canRename() {
    return false;
  }

  @Override
  public boolean canDestroy() {
    return false;
  }
}
