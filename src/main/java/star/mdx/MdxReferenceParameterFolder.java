/*
 * Folder of parameters from a reference simulation, nested under the reference parameter manager.
 * Its name is a preloaded string, shown localized when it is the default Simulation Parameters
 * folder. Lookup and listing go by parameter name. Its journal text completes the call that the
 * manager begins, so a parameter is recorded by folder name and parameter name together.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Parameter Folder", hint = "Parameter Folder from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceParameterFolder extends ClientServerObjectManager<MdxParameter> {
  private static final String  _nameTag = "name";
  
  public MdxReferenceParameterFolder(ClientServerObjectKey key) {
    super(key);
  }
  
  @Override
  public boolean autoExpand() {
    return true;
  }
  
  // Preloaded string properties can be accessed via a regular "getString". Also, for client-side convenience we have a static accessor.
  public String getName() {
    return this.getString(_nameTag);
  }

  /**
   * Exposes the property key so client code can read the name without an instance.
   */
  public static String getNameTag() {
    return _nameTag;
  }
  
  @StarField("Simulation Parameters")
  private static final String SIMULATION_PARAMETERS_NAME = Localizer.getField("SIMULATION_PARAMETERS_NAME");

  @Override
  public String getPresentationName() {
      String presentationName = getName();
      // to properly localize...
      if (presentationName.equals("Simulation Parameters")) {
        presentationName = SIMULATION_PARAMETERS_NAME;
      }
      return presentationName;
  }

  public MdxParameter getReferenceParameter(String name) {
      return (MdxParameter) this.getObject(name);
  }
  
  public Collection<MdxParameter> getReferenceParameters() {
    return this.getObjects();
  }
  
  @Override
  public Collection<Object> getChildren() {
    // A new Vector holding the current objects, so callers get their own collection.
    final Vector<Object> keys = new Vector<>(getObjects());

    return keys;
  }
  
  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // The journal symbol of this folder already holds the opening part of the manager's getReferenceParameter call
    String j = this.asJournalSymbol() + child.getAsStringArg() + ")";

    if (child.getClass() != MdxParameter.class) {
      // Subclass children, such as MdxReferenceFilePathParameter, get a type cast around the whole
      // expression.
      j = child.getTypeCast(j);
    }

    return j;
  }
  
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxParameter.class;
  }
}
