// Stand-in for STAR-CCM+'s SimulationProcessObject: a RootProcessObject whose root is a Simulation.
package star.coremodule;

import java.beans.IntrospectionException;

import star.common.RootObject;
import star.common.Simulation;
import star.common.ui.RootProcessNode;

public class SimulationProcessObject extends RootProcessObject
{
  public SimulationProcessObject(ApplicationImpl<?, ?> application, String fileName)
  {
    super(application, fileName);
  }

  public SimulationProcessObject(ApplicationImpl<?, ?> application, String hostName, int port)
  {
    super(application, hostName, port);
  }

  @Override
  protected Class<? extends RootObject> getRootObjectType()
  {
    return Simulation.class;
  }

  @Override
  protected RootProcessNode createRootProcessNode() throws IntrospectionException
  {
    return new RootProcessNode(this);
  }

  public Simulation getSimulation()
  {
    return (Simulation) getRootObject();
  }
}
