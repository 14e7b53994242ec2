/*
 * Describes a parallel-plot data series as one ordered list of variables. It is built directly, or
 * rebuilt from the "Variables" key through a registry, which is then kept as the journal key.
 * toProperties stores the list as object keys, and the journal records it as a single list
 * argument matching the list constructor.
 */
package star.mdx.ui.dialogs.plotsetup.dscfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.mdx.MdxDataSeriesConfig;

public class MdxParallelDataSeriesConfig extends MdxDataSeriesConfig {
  private List<ClientServerObject> vars;
  private Object journalKey;

  public MdxParallelDataSeriesConfig(List<ClientServerObject> vars) {
    this.vars = Objects.requireNonNull(vars, "vars must not be null");
  }

  /**
   * If the "Variables" key is missing, the list stays null and the check throws
   * NullPointerException.
   */
  public MdxParallelDataSeriesConfig(NeoProperty props, ObjectRegistry registry) {
    if (props.containsKey("Variables")) {
      vars = props.getObjectVector("Variables", registry);
    }
    Objects.requireNonNull(vars, "vars must not be null");
    this.journalKey = registry;
  }

  private List<ClientServerObject> getVariables() {
    return vars;
  }

  @Override
  public NeoProperty toProperties() {
    NeoProperty props = new NeoProperty();
    // The list is written as object keys, which the property constructor resolves back through
    // getObjectVector and the registry.
    props.put("Variables", NeoCommandHelper.getObjectsAsKeys(getVariables()));
    props.put("MdxDataSeriesConfigClass", getClass().getName());
    return props;
  }

  public Object getJournalKey() {
    return journalKey;
  }

  @Override
  protected List<NeoJournableArgument> getJournalConstructorArgs() {
    List<NeoJournableArgument> args = new ArrayList<>(2);
    args.add(new NeoJournalObjectListArg(ClientServerObject.class, vars));
    return args;
  }
}
