/*
 * Describes one bubble-plot data series by four variables: bottom and left, which are required,
 * and size and color, which are optional. It is either built directly or rebuilt from a property
 * map through an object registry. toProperties writes the same keys that the map constructor
 * reads, so a saved series restores to the same variables. The journal arguments list the four
 * variables in the order of the direct constructor.
 */
package star.mdx.ui.dialogs.plotsetup.dscfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.mdx.MdxDataSeriesConfig;

public class MdxBubbleDataSeriesConfig extends MdxDataSeriesConfig {
  private ClientServerObject bottomVar;
  private ClientServerObject leftVar;
  private ClientServerObject sizeVar;
  private ClientServerObject colorVar;

  /**
   * Holds the registry only when the series was rebuilt from properties; it stays null for
   * directly built series.
   */
  private Object journalKey;

  public MdxBubbleDataSeriesConfig(
      ClientServerObject bottomVar,
      ClientServerObject leftVar,
      ClientServerObject sizeVar,
      ClientServerObject colorVar) {
    this.bottomVar = Objects.requireNonNull(bottomVar, "bottomVar must not be null");
    this.leftVar = Objects.requireNonNull(leftVar, "leftVar must not be null");
    // A null size or color means that property is absent; it is not an error.
    this.sizeVar = sizeVar;
    this.colorVar = colorVar;
  }

  public MdxBubbleDataSeriesConfig(NeoProperty props, ObjectRegistry registry) {
    // A missing key leaves its field null; the checks after these reads then throw
    // NullPointerException when bottom or left is missing, while size and color may stay unset.
    if (props.containsKey("BottomVariable")) {
      bottomVar = props.getObject("BottomVariable", registry);
    }
    if (props.containsKey("LeftVariable")) {
      leftVar = props.getObject("LeftVariable", registry);
    }
    if (props.containsKey("SizeVariable")) {
      sizeVar = props.getObject("SizeVariable", registry);
    }
    if (props.containsKey("ColorVariable")) {
      colorVar = props.getObject("ColorVariable", registry);
    }
    Objects.requireNonNull(bottomVar, "bottomVar must not be null");
    Objects.requireNonNull(leftVar, "leftVar must not be null");
    this.journalKey = registry;
  }

  private ClientServerObject getBottomVar() {
    return bottomVar;
  }

  private ClientServerObject getLeftVar() {
    return leftVar;
  }

  private Optional<ClientServerObject> getSizeVar() {
    return Optional.ofNullable(sizeVar);
  }

  private Optional<ClientServerObject> getColorVar() {
    return Optional.ofNullable(colorVar);
  }

  @Override
  public NeoProperty toProperties() {
    NeoProperty props = new NeoProperty();
    props.put("BottomVariable", getBottomVar());
    props.put("LeftVariable", getLeftVar());
    // Absent optional variables are left out of the map, so the property constructor reads them
    // back as null.
    getSizeVar().ifPresent(s -> props.put("SizeVariable", s));
    getColorVar().ifPresent(s -> props.put("ColorVariable", s));
    props.put("MdxDataSeriesConfigClass", getClass().getName());
    return props;
  }

  public Object getJournalKey() {
    return journalKey;
  }

  @Override
  protected List<NeoJournableArgument> getJournalConstructorArgs() {
    // Four arguments are always added, with null for absent optionals, so positions keep matching
    // the four-argument constructor.
    List<NeoJournableArgument> args = new ArrayList<>(5);
    args.add(new NeoJournalObjectArg(getBottomVar()));
    args.add(new NeoJournalObjectArg(getLeftVar()));
    args.add(new NeoJournalObjectArg((NeoJournalObject) getSizeVar().orElse(null)));
    args.add(new NeoJournalObjectArg((NeoJournalObject) getColorVar().orElse(null)));
    return args;
  }
}
