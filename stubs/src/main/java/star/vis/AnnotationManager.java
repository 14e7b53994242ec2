// Stand-in for STAR-CCM+'s AnnotationManager: the project's annotations.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

/**
 * Only reports Annotation as the managed type.
 */
public class AnnotationManager extends ClientServerObjectManager<Annotation>
{
  public AnnotationManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return Annotation.class;
  }
}
