/*
 * Describes a sensitivity data series for a study with three required parts: one response
 * variable, a list of parameter variables and a list of design sets. Both constructors reject a
 * missing part with NullPointerException. The property constructor also keeps its registry as the
 * journal key. toProperties stores the response as an object and both lists as object keys, under
 * the same keys the property constructor reads. The journal arguments follow the direct
 * constructor's order.
 */
package star.mdx.ui.dialogs.plotsetup.dscfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.mdx.MdxDataSeriesConfig;

public class MdxStudySensitivityDataSeriesConfig extends MdxDataSeriesConfig {
  private ClientServerObject leftResponseVar;
  private List<ClientServerObject> leftParamVars;
  private List<ClientServerObject> designSets;
  private Object journalKey;

  public MdxStudySensitivityDataSeriesConfig(
      ClientServerObject leftResponseVar,
      List<ClientServerObject> leftParamVars,
      List<ClientServerObject> designSets) {
    this.leftResponseVar =
        Objects.requireNonNull(leftResponseVar, "leftResponseVar must not be null");
    this.leftParamVars = Objects.requireNonNull(leftParamVars, "leftParamVars must not be null");
    this.designSets = Objects.requireNonNull(designSets, "designSets must not be null");
  }

  /**
   * Each key is read only if present, but all three fields are checked afterward, so a map missing
   * any one of them fails with NullPointerException.
   */
  public MdxStudySensitivityDataSeriesConfig(NeoProperty props, ObjectRegistry registry) {
    if (props.containsKey("LeftResponseVariable")) {
      leftResponseVar = props.getObject("LeftResponseVariable", registry);
    }
    if (props.containsKey("LeftParameterVariables")) {
      leftParamVars = props.getObjectVector("LeftParameterVariables", registry);
    }
    if (props.containsKey("DesignSets")) {
      designSets = props.getObjectVector("DesignSets", registry);
    }
    Objects.requireNonNull(leftResponseVar, "leftResponseVar must not be null");
    Objects.requireNonNull(leftParamVars, "leftParamVars must not be null");
    Objects.requireNonNull(designSets, "designSets must not be null");
    this.journalKey = registry;
  }

  private ClientServerObject getLeftResponseVar() {
    return leftResponseVar;
  }

  private List<ClientServerObject> getLeftParamVars() {
    return leftParamVars;
  }

  private List<ClientServerObject> getDesignSets() {
    return designSets;
  }

  @Override
  public NeoProperty toProperties() {
    NeoProperty props = new NeoProperty();
    props.put("LeftResponseVariable", getLeftResponseVar());
    props.put("LeftParameterVariables", NeoCommandHelper.getObjectsAsKeys(getLeftParamVars()));
    props.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(getDesignSets()));
    props.put("MdxDataSeriesConfigClass", getClass().getName());
    return props;
  }

  public Object getJournalKey() {
    return journalKey;
  }

  @Override
  protected List<NeoJournableArgument> getJournalConstructorArgs() {
    // Response, parameters, then design sets: this order must match the three-argument
    // constructor.
    List<NeoJournableArgument> args = new ArrayList<>(3);
    args.add(new NeoJournalObjectArg(getLeftResponseVar()));
    args.add(new NeoJournalObjectListArg(ClientServerObject.class, getLeftParamVars()));
    args.add(new NeoJournalObjectListArg(ClientServerObject.class, getDesignSets()));
    return args;
  }
}
