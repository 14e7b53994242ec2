/*
 * Holds a project's reference simulations and creates them either by reading a simulation file or
 * by connecting to a running simulation server. Each create call blocks on the server, takes the
 * new simulation from the reply through the object registry, then journals the call with its
 * arguments. Removal journals first and then sends the list of simulations. A child is journaled
 * as a getReferenceSimulation call, cast for subclasses.
 */
package star.mdx;

import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoPathArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Reference Simulations", hint = "Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulations")
public class MdxReferenceSimulationManager extends ClientServerObjectManager<MdxReferenceSimulation> implements MdxProjectChild {

  private static final String SIMULATION_LIST_TAG = "MdxReferenceSimulationList";

  public MdxReferenceSimulationManager(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * A fixed sort value among the project's children; the other children's values decide where 4
   * falls.
   */
  public int childOrder() {
    return 4;
  }

  public boolean childVisible() {
    return true;
  }

  public MdxReferenceSimulation getReferenceSimulation(String name) {
    return (MdxReferenceSimulation) this.getObject(name);
  }

  public Collection<MdxReferenceSimulation> getReferenceSimulations() {
    return this.getObjects();
  }

  /**
   * Reads a simulation file as a new reference simulation.
   *
   * @param simFile path of the simulation file
   * @return the new reference simulation
   */
  public MdxReferenceSimulation readReferenceSimulation(String simFile) {
    NeoProperty args = new NeoProperty();
    args.put("SimFile", simFile);
    NeoProperty response = executeAndWait("MdxReferenceSimulationManager.ReadReferenceSimulation", args);
    final MdxReferenceSimulation refSim =
        (MdxReferenceSimulation) response.getObject("MdxReferenceSimulation", getObjectRegistry());
    NeoJournableArgument[] argsArray = {new NeoPathArg(simFile)};
    // Journaled after the server call, so if executeAndWait throws, the call is not recorded.
    methodToJournal("readReferenceSimulation", argsArray);
    return refSim;
  }

  /**
   * Connects to a running simulation server and loads its simulation as a new reference
   * simulation.
   *
   * @param host the host of the simulation server
   * @param port the port of the simulation server
   * @return the new reference simulation
   */
  public MdxReferenceSimulation connectAndLoadReferenceSimulation(String host, int port) {
    NeoProperty args = new NeoProperty();
    args.put("Host", host);
    args.put("Port", port);
    NeoProperty response = executeAndWait("MdxReferenceSimulationManager.ConnectAndLoadReferenceSimulation", args);
    final MdxReferenceSimulation refSim =
        (MdxReferenceSimulation) response.getObject("MdxReferenceSimulation", getObjectRegistry());
    NeoJournableArgument[] argsArray = {new NeoStringArg(host), new NeoIntArg(port)};
    // Host and port are recorded so that replaying the journal connects to the same address.
    methodToJournal("connectAndLoadReferenceSimulation", argsArray);
    return refSim;
  }

  /**
   * Removes the reference simulations from the manager.
   *
   * @param simulations reference simulations to be removed
   */
  public void removeSimulations(List<MdxReferenceSimulation> simulations) {
    final NeoJournalObjectListArg listArg =
        new NeoJournalObjectListArg(MdxReferenceSimulation.class, simulations);
    final NeoJournableArgument[] args = new NeoJournableArgument[]{listArg};
    // Unlike the two create methods, the journal entry is written before the command is sent. The
    // command uses execute rather than executeAndWait, so no reply is read.
    methodToJournal("removeSimulations", args);

    final NeoProperty props = new NeoProperty();
    // Packs the simulations as object references under SIMULATION_LIST_TAG.
    NeoCommandHelper.addClientServerObjectsTo(props, SIMULATION_LIST_TAG, simulations);
    execute("MdxReferenceSimulationManager.RemoveSimulations", props);
  }

  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = this.asJournalSymbol() + ".getReferenceSimulation(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxReferenceSimulation.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceSimulation.class;
  }
}
