package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Reference Simulation", hint = "Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceSimulation extends NamedObject {

  private static final String SIM_FILE_TAG = "SimFile";

  public MdxReferenceSimulation(ClientServerObjectKey key) {
    super(key);
  }

  public MdxReferenceSimulationManager getReferenceSimulationManager() {
    return (MdxReferenceSimulationManager) this.getParent();
  }

  @StarBeanProperty(hint = "Simulation file", display = "File")
  public String getSimFile() {
    return this.getString(SIM_FILE_TAG);
  }

  /**
   * Connects to a running server of this simulation and reads its objects from it.
   *
   * @param host the host of the simulation server
   * @param port the port of the simulation server
   */
  public void connectToReferenceSimulation(String host, int port) {
    NeoProperty args = new NeoProperty();
    args.put("MdxReferenceSimulation", this);
    args.put("Host", host);
    args.put("Port", port);
    executeAndWait("MdxReferenceSimulation.ConnectToReferenceSimulation", args);
    NeoJournableArgument[] argsArray = {new NeoStringArg(host), new NeoIntArg(port)};
    methodToJournal("connectToReferenceSimulation", argsArray);
  }

  /**
   * Reads the parameters, reports, plots, scenes and monitors of this simulation again from its
   * file.
   */
  public void update() {
    NeoProperty args = new NeoProperty();
    args.put("MdxReferenceSimulation", this);
    executeAndWait("MdxReferenceSimulation.Update", args);
    methodToJournal("update");
  }
}
