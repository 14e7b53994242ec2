/*
 * Client-side proxy for a study parameter. It exposes the server-held SimulationEffect enum and
 * the hidden HasSensitivity flag as bean properties. It also fetches the parameter's units with a
 * blocking server command. Property values are read and written through string tags on the
 * NamedObject base class.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.common.SimulationEffect;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Parameter", hint = "Parameter")
public class MdxParameter extends NamedObject {

  private static String SIMULATION_EFFECT_TAG = "SimulationEffect";
   public static final String HAS_SENSITIVITY_TAG = "HasSensitivity";
  
  public MdxParameter(ClientServerObjectKey key) 
  {
    super(key);
    
    // Runs during construction, before any property is read, and passes this object and the
    // HasSensitivity tag to MdxProject.checkAndUnHideSQPProperty.
    MdxProject.checkAndUnHideSQPProperty(this, HAS_SENSITIVITY_TAG);
  }
  
  public MdxReferenceSimulation getReferenceSimulation() 
  {
    return null;
  }
  
  public Units getUnits() 
  {
    NeoProperty args = new NeoProperty();
    args.put("MdxParameter", this);
    
    // Blocks until the server answers. The units come back under the "Units" entry and are
    // resolved through this object's registry.
    NeoProperty response = executeAndWait("MdxParameter.GetUnits", args);
    
    Units units = (Units)response.getObject("Units", getObjectRegistry());
    return units;
  }
  
  @StarBeanProperty(display = "Simulation Effect", hint = "The Parameter's effect on the Reference Simulation", expert = true)
  public SimulationEffect getSimulationEffect()
  {
    return getEnum(SIMULATION_EFFECT_TAG, SimulationEffect.class);
  }
  
  public void setSimulationEffect(SimulationEffect v)
  {
    set(SIMULATION_EFFECT_TAG, v);
  }
  
  @StarBeanProperty(display = "Sensitivity", hint = "Specifies that the sensitivty value can be calculated for this Parameter in the Reference Simulation", 
    expert = true, hidden = true)
  public boolean getHasSensitivity() {
    return getBoolean(HAS_SENSITIVITY_TAG);
  }
  
}
