package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

public class MdxParetoCycleGroup extends ManagerWithFilterModel<MdxParetoCycle> {

   /**
    * <p>
    * Constructor for MdxParetoCycleGroup.
    * </p>
    *
    * @param key a {@link star.base.neo.ClientServerObjectKey} object
    */
   public MdxParetoCycleGroup(ClientServerObjectKey key) {
      super(key);
   }

   /**
    * {@inheritDoc}
    */
   public Class<? extends ClientServerObject> getManagedType() {
      return MdxParetoCycle.class;
   }
}
