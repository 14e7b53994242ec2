// Stand-in for STAR-CCM+'s Annotation: a named object shown over scenes, with its properties.
package star.vis;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class Annotation extends NamedObject
{
  public Annotation(ClientServerObjectKey key)
  {
    super(key);
  }

  // True for an annotation of which a project holds only one.
  public boolean isSingleton()
  {
    return false;
  }

  public boolean canCopy()
  {
    return true;
  }

  public boolean canDestroy()
  {
    return true;
  }

  // The text the annotation shows.
  public String getDisplayText()
  {
    return getPresentationName();
  }
}
