/*
 * Abstract study-object column exposing its referenced source as a study parameter; the cast fails
 * if that source is another type.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;

/**
 * Reference Base column.
 */
public abstract class MdxStudyParameterBaseColumn extends MdxStudyObjectColumn
{
  public MdxStudyParameterBaseColumn(ClientServerObjectKey key)
  {
    super(key);
  }

  @Internal
  public MdxStudyParameterBase getStudyParameter()
  {
    return (MdxStudyParameterBase) getReferencedSource();
  }
}
