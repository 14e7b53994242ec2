/*
 * Holds MdxDesignStudy objects in a filterable manager, adding only the report that MdxDesignStudy
 * is its managed type.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class MdxDesignStudyGroup extends ManagerWithFilterModel<MdxDesignStudy>
  {
    public MdxDesignStudyGroup(ClientServerObjectKey key) {
        super(key);
    }

    public Class<? extends ClientServerObject> getManagedType()
      {
        return MdxDesignStudy.class;
      }
  }
