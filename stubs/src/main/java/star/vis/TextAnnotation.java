// Stand-in for STAR-CCM+'s TextAnnotation: an annotation that shows its Text property.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class TextAnnotation extends Annotation
{
  private static final String TEXT_TAG = "Text";

  public TextAnnotation(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getText()
  {
    return getString(TEXT_TAG);
  }

  @Override
  public String getDisplayText()
  {
    return getText();
  }
}
