// Stand-in for STAR-CCM+'s own application type "Simulation": its roots are simulations (SimulationProcessObject).
package star.coremodule;

import star.base.neo.ServerConnection;
import star.common.Simulation;
import star.coremodule.io.FileInfo;

public class SimulationApplication extends ApplicationImpl<SimulationProcessObject, Simulation>
{
  public static final String APPLICATION_TYPE = "Simulation";

  /** The host's registration of its own application type. */
  static ApplicationConfig config()
  {
    return ApplicationConfig.builder(APPLICATION_TYPE, new SimpleApplicationCreator<>(SimulationApplication.class))
        .rootObjectName(APPLICATION_TYPE)
        .fileInfo(ApplicationConfig.FileType.Default, FileInfo.create("sim", "Simulation files", null)).build();
  }

  public SimulationApplication(ApplicationConfig config)
  {
    super(config);
  }

  @Override
  public String getApplicationType()
  {
    return APPLICATION_TYPE;
  }

  @Override
  public String getRootObjectDisplayName()
  {
    return APPLICATION_TYPE;
  }

  @Override
  public RootProcessObject createRoot()
  {
    return createRoot(null);
  }

  @Override
  public RootProcessObject createRoot(String fileName)
  {
    SimulationProcessObject spo = new SimulationProcessObject(this, fileName);
    addRootProcessObject(spo);
    return spo;
  }

  @Override
  public RootProcessObject connect(String hostName, int port)
  {
    SimulationProcessObject spo = new SimulationProcessObject(this, hostName, port);
    addRootProcessObject(spo);
    return spo;
  }

  @Override
  public RootProcessObject connect(String hostName, int port, String sshHost, String sshUserName)
  {
    return connect(hostName, port);
  }

  @Override
  public RootProcessObject connect(ServerConnection serverConnection)
  {
    return connect(serverConnection.getServerHost(), serverConnection.getServerPort());
  }
}
