/*
 * File path parameter imported from a reference simulation, shown with a fixed localized type
 * label. It sits inside a reference parameter folder and finds its simulation by walking up from
 * that folder.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Parameter", hint = "File path parameter from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceFilePathParameter extends MdxParameter {
  private static final String FILE_PATH_TAG = "FilePath"; 
  
  public MdxReferenceFilePathParameter(ClientServerObjectKey key) {
    super(key);
  }
  
  @StarField("File path")
  protected static final String FILE_PATH_TYPE_LABEL = Localizer.getField("FILE_PATH_TYPE_LABEL");
  
  public MdxReferenceParameterFolder getReferenceParameterFolder() {
    return (MdxReferenceParameterFolder) this.getParent();
  }
  
  @Override
  public MdxReferenceSimulation getReferenceSimulation() {
    // Walks two levels up: the folder, then the parameter manager, whose parent is the reference
    // simulation. A parameter placed anywhere else fails one of the casts.
    MdxReferenceParameterManager manager = (MdxReferenceParameterManager) this.getReferenceParameterFolder().getParent();
    return (MdxReferenceSimulation) manager.getParent();
  }
  
  @StarBeanProperty(hint = "Parameter Type", display = "Type")
  public String getType() {
    // Every instance shows the same label, whatever path it stores.
    return FILE_PATH_TYPE_LABEL;
  }
  
  @StarBeanProperty(hint = "Parameter Value", display = "Value")
  public String getFilePath() {
    return this.getString(FILE_PATH_TAG);
  }
}
