/*
 * Settings for a Smart Sweep study: two daisy-chain flags stored as booleans, plus three child
 * managers for stepping parameters, bisect criteria and stopping criteria. The managers are read
 * by key and exposed both as tree children and as journal paths, so getChildren and journalChild
 * must cover the same three objects.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Smart Sweep Settings", hint = "Settings for Smart Sweep Study")
public class MdxSmartSweepSettings extends ClientServerObject {

  private static final String DAISY_CHAIN_WITHIN_SWEEP_KEY = "DaisyChainWithinSweep";
  private static final String DAISY_CHAIN_ACROSS_SWEEP_KEY = "DaisyChainAcrossSweep";
  private static final String STEPPING_PARAMETERS_KEY = "SteppingParameters";
  private static final String BISECT_CRITERION_MANAGER_KEY = "BisectCriterionManager";
  private static final String STOPPING_CRITERION_MANAGER_TAG = "StoppingCriterionManager";

  public MdxSmartSweepSettings(ClientServerObjectKey id) {
    super(id);
  }

  /**
   * Assumes the parent is an MdxDesignStudy; any other parent type throws ClassCastException.
   */
  public MdxDesignStudy getDesignStudy() {
    return (MdxDesignStudy) getParent();
  }

  @StarBeanProperty(display = "Reuse designs within search", hint =
      "Reuse the previous successful solution within the search path.")
  public boolean getDaisyChainWithinSweep() {
    return getBoolean(DAISY_CHAIN_WITHIN_SWEEP_KEY);
  }

  public void setDaisyChainWithinSweep(boolean b) {
    set(DAISY_CHAIN_WITHIN_SWEEP_KEY, b);
  }

  @StarBeanProperty(display = "Reuse designs across search", hint =
      "Reuse the first design solution from previous search path.")
  public boolean getDaisyChainAcrossSweep() {
    return getBoolean(DAISY_CHAIN_ACROSS_SWEEP_KEY);
  }

  public void setDaisyChainAcrossSweep(boolean b) {
    set(DAISY_CHAIN_ACROSS_SWEEP_KEY, b);
  }

  public MdxSteppingParameterManager getSteppingParameters() {
    return (MdxSteppingParameterManager) getClientServerObject(STEPPING_PARAMETERS_KEY);
  }

  public MdxBisectCriterionManager getBisectCriterionManager() {
    return (MdxBisectCriterionManager) getClientServerObject(BISECT_CRITERION_MANAGER_KEY);
  }

  public MdxStoppingCriterionManager getStoppingCriterionManager() {
    return (MdxStoppingCriterionManager) getClientServerObject(STOPPING_CRITERION_MANAGER_TAG);
  }

  /**
   * Children are returned in a fixed order (stepping parameters, bisect criteria, stopping
   * criteria), and missing managers are skipped, so the result holds zero to three entries.
   */
  @Override
  public Collection<Object> getChildren() {
    Vector<Object> v = new Vector<>();

    if (getSteppingParameters() != null) {
      v.add(getSteppingParameters());
    }

    if (getBisectCriterionManager() != null) {
      v.add(getBisectCriterionManager());
    }

    if (getStoppingCriterionManager() != null) {
      v.add(getStoppingCriterionManager());
    }

    return v;
  }

  /**
   * Reports non-empty unconditionally, even when all three managers are absent.
   */
  public boolean isEmpty() {
    return false;
  }

  /**
   * Maps each known manager to its getter expression, e.g. "<symbol>.getBisectCriterionManager()",
   * and defers anything else to the superclass; the identity comparison means only the exact
   * stored instances match.
   */
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == getSteppingParameters()) {
      j += "getSteppingParameters()";
    } else if (child == getBisectCriterionManager()) {
      j += "getBisectCriterionManager()";
    } else if (child == getStoppingCriterionManager()) {
      j += "getStoppingCriterionManager()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }
}
