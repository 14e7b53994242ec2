/*
 * Serves as the client-side view of one design-study response. Its getters read keyed properties
 * and child objects through the inherited NamedObject accessors, and its setters write them back
 * by the same keys. Four flags decide which child objects getChildren exposes, which unit check
 * hasCompatibleUnits makes and whether isEmpty is true: objective, constraint, valid minimum and
 * valid maximum. Units and the reference name come from the linked reference report when one is
 * set. isValidValue rejects NaN locally and otherwise asks the server, building an out-of-range
 * message from this response's bounds or the study defaults.
 */
package star.mdx;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.Localizable;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.FilterModel;
import star.common.PlotAxisVariable;
import star.common.RootObject;
import star.common.Units;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Study Response", hint = "Study Response")
public class MdxStudyResponse extends NamedObject implements PlotAxisVariable {

  /**
   * Public property keys, shared with the link attributes of the annotated getters below and
   * readable by other classes.
   */
  public static final String IS_OBJECTIVE_KEY = "IsObjective";
  public static final String IS_CONSTRAINT_KEY = "IsConstraint";
  public static final String IS_NAME_LOCKED = "IsNameLocked";
  public static final String HAS_VALID_MINIMUM_KEY = "HasValidMinimum";
  public static final String HAS_VALID_MAXIMUM_KEY = "HasValidMaximum";
  public static final String REFERENCE_REPORT_KEY = "ReferenceReport";
  public static final String SURROGATE_BASE_GROUP_KEY = "SurrogateBaseGroup";
  public static final String BISECT_TRIGGER_KEY = "BisectTrigger";

  /**
   * Keys of the child objects that are reachable only through this class's accessors.
   */
  private static final String STUDY_CONSTRAINT_KEY = "StudyConstraint";
  private static final String STUDY_OBJECTIVE_KEY = "StudyObjective";
  private static final String MINIMUM_VALID_VALUE_KEY = "MinimumValidValue";
  private static final String MAXIMUM_VALID_VALUE_KEY = "MaximumValidValue";

  public MdxStudyResponse(ClientServerObjectKey key) {
    super(key);
    // The name passed here must match the link name of getHasAdjointCostFunction, whose property
    // is declared hidden in its annotation.
    MdxProject.checkAndUnHideSQPProperty(this, "HasAdjointCostFunction");
  }

  @StarBeanProperty(display = "Reference Report", hint = "Associated report from Reference Simulation",
                    readOnly = true, link = REFERENCE_REPORT_KEY)
  public String getReferenceReportName() {
    MdxReport refReport = getReferenceReport();
    // Gives an empty string rather than null when no reference report is linked, so the read-only
    // display always has text.
    return (refReport != null) ? refReport.getPresentationName() : "";
  }

  public MdxSurrogateBaseGroup getSurrogateBaseGroup() {
    return (MdxSurrogateBaseGroup) getClientServerObject(SURROGATE_BASE_GROUP_KEY);
  }

  /**
   * Selector input whose text lists each selected surrogate as "study.name": for an MdxSurrogate
   * the prefix is its design study's name, and for any other kind it is empty, giving ".name".
   * With s1 in study A and s2 in study B selected, it prints "[A.s1, B.s2]"; with none selected it
   * prints "[]".
   */
  private class MdxSurrogateBaseObjectSelectorInput extends ObjectSelectorInput {

    public MdxSurrogateBaseObjectSelectorInput(SelectorDescriptor desc) {
      super(desc);
    }

    @Override
    public String toString() {
      Collection<MdxSurrogateBase> surrogates = getSelectedInstances();
      Iterator<MdxSurrogateBase> it = surrogates.iterator();
      if (!it.hasNext()) {
        return "[]";
      }

      StringBuilder sb = new StringBuilder();
      sb.append('[');
      for (;;) {
        MdxSurrogateBase e = it.next();
        String parentName = "";
        if(e instanceof MdxSurrogate) {
          parentName = ((MdxSurrogate) e).getDesignStudy().getPresentationName();
        }
        sb.append(e == surrogates ? "(this Collection)" : parentName + "." + e.getPresentationName());
        if (!it.hasNext()) {
          return sb.append(']').toString();
        }
        sb.append(',').append(' ');
      }
    }
  }

  @StarBeanProperty(display = "Surrogate",
                    hint = "Surrogate used to evaluate the response. Select the surrogate with matching parameters and response.")
  public ObjectSelectorInput getSurrogateBaseGroupInput() {
    RootObject root = ApplicationManager.getSingleton().getRootObject(this);
    // The selector allows a single choice, starts with the group's current objects selected and
    // passes this response as context, so the filter model can judge candidates against it.
    SelectorDescriptor descriptor =
        new SelectorDescriptor.Builder(root, FilterModel.MdxSurrogateFilterModel)
        .selectionType(ModelDescriptor.SelectionType.Single)
        .selected(getSurrogateBaseGroup().getObjects())
        .context(new CsoKeyProvider[] {this})
        .build();
    return new MdxSurrogateBaseObjectSelectorInput(descriptor);
  }

  public void setSurrogateBaseGroupInput(ObjectSelectorInput input) {
    // The getter rebuilds its input from the group on every call, so whatever is stored here is
    // what the next getter call shows as selected.
    getSurrogateBaseGroup().setObjects(input.getSelectedInstances());
  }

  @StarBeanProperty(display = "Is Objective",
                    hint = "Specifies whether this response is an objective for the Study")
  public boolean getIsObjective() {
    return getBoolean(IS_OBJECTIVE_KEY);
  }

  public void setIsObjective(boolean val) {
    set(IS_OBJECTIVE_KEY, val);
  }

  @StarBeanProperty(display = "Is Constraint",
                    hint = "Specifies whether this response is a constraint for the Study")
  public boolean getIsConstraint() {
    return getBoolean(IS_CONSTRAINT_KEY);
  }

  public void setIsConstraint(boolean val) {
    set(IS_CONSTRAINT_KEY, val);
  }

  public MdxReport getReferenceReport() {
    return (MdxReport) getClientServerObject(REFERENCE_REPORT_KEY);
  }

  @StarBeanProperty(display = "Units", hint = "Units for the response")
  public Units getUnits() {
    MdxReport refReport = getReferenceReport();
    // Returns null when no reference report is linked, so callers of getUnits must expect null.
    return (refReport != null) ? getReferenceReport().getUnits() : null;
  }

  @StarBeanProperty(display = "Lock Name",
                    hint = "Preserves user defined name when checked, otherwise Reference Simulation report name is used")
  public boolean getIsNameLocked() {
    return getBoolean(IS_NAME_LOCKED);
  }

  public void setIsNameLocked(boolean newValue) {
    set(IS_NAME_LOCKED, newValue);
  }

  @StarBeanProperty(display = "Specify Valid Minimum",
                    hint = "Specifies whether this response has a valid minimum value defined.",
                    expert = true)
  public boolean getHasValidMinimum() {
    return getBoolean(HAS_VALID_MINIMUM_KEY);
  }

  public void setHasValidMinimum(boolean val) {
    set(HAS_VALID_MINIMUM_KEY, val);
  }

  @StarBeanProperty(display = "Specify Valid Maximum",
                    hint = "Specifies whether this response has a valid maximum value defined.",
                    expert = true)
  public boolean getHasValidMaximum() {
    return getBoolean(HAS_VALID_MAXIMUM_KEY);
  }

  public void setHasValidMaximum(boolean val) {
    set(HAS_VALID_MAXIMUM_KEY, val);
  }

  @StarBeanProperty(display = "Adjoint Cost Function",
                    hint = "The Reference report has an associated Adjoint Cost Function.",
                    expert = true,
                    link = "HasAdjointCostFunction",
                    hidden = true)
  public boolean getHasAdjointCostFunction() {
    // The flag is computed by a server command each time rather than read from a stored property.
    NeoProperty response = execute("MdxStudyResponse.HasAdjointCostFunction");
    return response.getBoolean("HasAdjointCostFunction");
  }

  public MdxStudyConstraint getStudyConstraint() {
    return (MdxStudyConstraint) getClientServerObject(STUDY_CONSTRAINT_KEY);
  }

  public MdxStudyObjective getStudyObjective() {
    return (MdxStudyObjective) getClientServerObject(STUDY_OBJECTIVE_KEY);
  }

  public MdxMinimumValidValue getMinimumValidValue() {
    return (MdxMinimumValidValue) getClientServerObject(MINIMUM_VALID_VALUE_KEY);
  }

  public MdxMaximumValidValue getMaximumValidValue() {
    return (MdxMaximumValidValue) getClientServerObject(MAXIMUM_VALID_VALUE_KEY);
  }

  public MdxResponseCriterion getBisectTrigger() {
    return (MdxResponseCriterion) getClientServerObject(BISECT_TRIGGER_KEY);
  }

  /**
   * Codes the server returns from validation, with numeric values 0 to 2. Each display text is
   * looked up from the StarField text once, when the enum constant is built. The OUT_OF_RANGE text
   * holds two %g slots, which isValidValue fills with the lower and upper bound.
   */
  private static enum ValidateCode implements Localizable, SerializableEnum {

    @StarField("Successful")
    SUCCESS(0),
    @StarField("Response value should be between %g and %g.")
    OUT_OF_RANGE(1),
    @StarField("Response value is not defined.")
    UNDEFINED(2);

    private final int value;

    private final String presentationName;

    ValidateCode(int value) {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    public int getValue() {
      return value;
    }

    public String getPresentationName() {
      return presentationName;
    }
  }

  @Internal
  public boolean isValidValue(double valueInRefUnit, Vector<String> errorMessage) {
    ValidateCode errCode = ValidateCode.SUCCESS;
    // NaN is rejected before any server call, adding the UNDEFINED text to errorMessage.
    if (Double.isNaN(valueInRefUnit)) {
      errCode = ValidateCode.UNDEFINED;
      String errorMsg = errCode.getPresentationName();
      errorMessage.add(errorMsg);
      return false;
    }
    NeoProperty args = new NeoProperty();
    args.put("Value", valueInRefUnit);
    NeoProperty response = execute("MdxValidateResponseValue", args);
    errCode = (ValidateCode) response.getEnum("ValidateCode", ValidateCode.class);
    String errorMsg = errCode.getPresentationName();
    // Only OUT_OF_RANGE adds a message and returns false; every other code falls through to true.
    if (errCode == ValidateCode.OUT_OF_RANGE) {
      double validMin;
      // Each bound is this response's own valid value when its flag is set, else the study's
      // default. With a minimum of 0.5 set and a default maximum of 1e30, the default text becomes
      // "Response value should be between 0.500000 and 1.00000e+30."
      if (getHasValidMinimum()) {
        validMin = getMinimumValidValue().getQuantity().getRawValue();
      } else {
        validMin = getStudyResponseManager().getDesignStudy().getStudySettings().getDefaultValidMin();
      }
      double validMax;
      if (getHasValidMaximum()) {
        validMax = getMaximumValidValue().getQuantity().getRawValue();
      } else {
        validMax = getStudyResponseManager().getDesignStudy().getStudySettings().getDefaultValidMax();
      }
      errorMsg = String.format(errorMsg, validMin, validMax);
      errorMessage.add(errorMsg);
      return false;
    }
    return true;
  }

  public MdxReferenceSimulation getReferenceSimulation() {
    MdxReferenceSimulation refSim = null;
    MdxReport mdxReport = getReferenceReport();
    // Only a report of type MdxReferenceReport yields a simulation; any other report, or none,
    // gives null.
    if (mdxReport instanceof MdxReferenceReport) {
      MdxReferenceReport refReport = (MdxReferenceReport) mdxReport;
      refSim = refReport.getReferenceSimulation();
    }
    return refSim;
  }

  public MdxStudyResponseManager getStudyResponseManager() {
    // Assumes the parent is always the response manager; the cast fails otherwise.
    return (MdxStudyResponseManager) getParent();
  }

  public boolean isEmpty() {
    // A response counts as empty only when none of the four flags that add child objects in
    // getChildren is set.
    return !getIsConstraint() && !getIsObjective() && !getHasValidMinimum() && !getHasValidMaximum();
  }

  @Internal
  public boolean hasCompatibleUnits() {
    // Only the first set flag is checked, in the order minimum, maximum, constraint. With both the
    // minimum and the maximum set, only the minimum's units are compared. A constraint is compared
    // through its minimum constraint value. With none of these flags set, for example an objective
    // alone, the result is true.
    if(getHasValidMinimum()) {
      return getUnits().compatible(getMinimumValidValue().getQuantity().getUnits());
    } else if(getHasValidMaximum()) {
      return getUnits().compatible(getMaximumValidValue().getQuantity().getUnits());
    } else if(getIsConstraint()) {
      return getUnits().compatible(getStudyConstraint().getMinimumConstraintValue().getQuantity().getUnits());
    }
    return true;
  }

  @Override
  public Collection<Object> getChildren() {
    // Starts from a copy of the inherited children, then appends each flagged child in a fixed
    // order, so disabled children are hidden from the tree.
    Vector<Object> keys = new Vector<Object>(super.getChildren());

    if(getHasValidMinimum()) {
      keys.add(getMinimumValidValue());
    }
    if(getHasValidMaximum()) {
      keys.add(getMaximumValidValue());
    }
    if(getIsObjective()) {
      keys.add(getStudyObjective());
    }
    if(getIsConstraint()) {
      keys.add(getStudyConstraint());
    }

    return keys;
  }

  public String getReferenceName() {
    if(getReferenceReport() != null) {
      return getReferenceReport().getPresentationName();
    }
    return this.getPresentationName();
  }

  @Internal
  public void unlink() {
    getStudyResponseManager().unlinkStudyResponse(this);
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // Known children are matched by identity and journaled as this object's symbol plus the
    // accessor call, for example "<symbol>.getStudyObjective()". Any other child is handed to the
    // superclass, which replaces the built prefix.
    String j = asJournalSymbol() + ".";
    if (child == getStudyConstraint()) {
      j += "getStudyConstraint()";
    } else if (child == getStudyObjective()) {
      j += "getStudyObjective()";
    } else if(child == getMinimumValidValue()) {
      j += "getMinimumValidValue()";
    } else if(child == getMaximumValidValue()) {
      j += "getMaximumValidValue()";
    } else if(child == getUnits()) {
      j += "getUnits()";
    } else if(child == getSurrogateBaseGroup()) {
      j += "getSurrogateBaseGroup()";
    } else if(child == getBisectTrigger()) {
      j += "getBisectTrigger()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }

  @Internal
  public String getConstraintsTooltipText() {

    // Non-constraint responses give an empty tooltip rather than null.
    if(getIsConstraint()) {
      return getStudyConstraint().getTooltipText();
    }
    return "";
  }

  @Internal
  public boolean canHaveSensitivityPlot() {
    MdxDesignStudy study = getStudyResponseManager().getDesignStudy();
    // The study-type check runs first, so the server command behind getHasAdjointCostFunction is
    // skipped when the study type rules out sensitivities.
    return study.getStudyType().canHaveSensitivities(study) && getHasAdjointCostFunction();
  }
}
