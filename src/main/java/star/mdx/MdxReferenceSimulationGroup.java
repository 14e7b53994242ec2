package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * The group of Reference Simulations that a design study uses
 */
public class MdxReferenceSimulationGroup extends ManagerWithFilterModel<MdxReferenceSimulation> {

  public MdxReferenceSimulationGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceSimulation.class;
  }  
}
