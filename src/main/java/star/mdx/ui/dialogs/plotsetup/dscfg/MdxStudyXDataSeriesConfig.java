/*
 * Extends the X-axis series config with the design sets the series covers. The superclass handles
 * the bottom variable, and this class adds a design set list to construction, to properties and to
 * the journal arguments. The list is stored as object keys under "DesignSets" and resolved back
 * through the registry.
 */
package star.mdx.ui.dialogs.plotsetup.dscfg;

import java.util.List;
import java.util.Objects;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;

public class MdxStudyXDataSeriesConfig extends MdxXDataSeriesConfig {
  private List<ClientServerObject> designSets;

  public MdxStudyXDataSeriesConfig(
      ClientServerObject bottomVar, List<ClientServerObject> designSets) {
    super(bottomVar);
    this.designSets = Objects.requireNonNull(designSets, "designSets must not be null");
  }

  public MdxStudyXDataSeriesConfig(NeoProperty props, ObjectRegistry registry) {
    // The superclass reads its own keys first; a missing "DesignSets" key then fails the null
    // check with NullPointerException.
    super(props, registry);
    if (props.containsKey("DesignSets")) {
      designSets = props.getObjectVector("DesignSets", registry);
    }
    Objects.requireNonNull(designSets, "designSets must not be null");
  }

  private List<ClientServerObject> getDesignSets() { return designSets; }

  @Override
  public NeoProperty toProperties() {
    // The design sets and this class's name are added to the superclass map, and a put under the
    // same key replaces any earlier value, so the stored class name is this subclass's.
    NeoProperty props = super.toProperties();
    props.put("DesignSets", NeoCommandHelper.getObjectsAsKeys(getDesignSets()));
    props.put("MdxDataSeriesConfigClass", getClass().getName());
    return props;
  }

  @Override
  protected List<NeoJournableArgument> getJournalConstructorArgs() {
    // The design set list is appended after the superclass arguments, matching the constructor's
    // order of bottom variable, then design sets.
    List<NeoJournableArgument> args = super.getJournalConstructorArgs();
    args.add(new NeoJournalObjectListArg(ClientServerObject.class, getDesignSets()));
    return args;
  }
}
