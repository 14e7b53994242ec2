/*
 * Filterable manager of study parameters; getManagedType reports MdxStudyParameterBase as the
 * managed class, matching the generic type argument.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * Manager for the study parameters.
 */
public class MdxStudyParameterBaseGroup extends ManagerWithFilterModel<MdxStudyParameterBase>
{
  public MdxStudyParameterBaseGroup(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxStudyParameterBase.class;
  }
}
