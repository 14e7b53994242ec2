/*
 * Radial basis function surrogate settings, holding one choice of fitting function among six
 * kinds. The choice is kept as an enum under the FunctionType key and read back by its class. Each
 * constant carries a fixed integer code and a localized display name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Radial Basis Function", hint = "Radial Basis Function Surrogate type")
public class MdxRBFSurrogateType extends MdxKernelFuncFitSurrogateType {
  public MdxRBFSurrogateType(ClientServerObjectKey key) {
    super(key);
  }

  public enum MdxRBFFunctionTypeEnum implements Localizable, SerializableEnum {
    @StarField("Gaussian")
    GAUSSIAN_FUNCTION_TYPE(0),
    
    @StarField("Multi-Quadratic")
    MULTIQUADRATIC_FUNCTION_TYPE(1), 
    
    @StarField("Inverse Multi-Quadratic")
    INVERSE_MULTIQUADRATIC_FUNCTION_TYPE(2),
    
    @StarField("Linear")
    LINEAR_FUNCTION_TYPE(3), 
    
    @StarField("Cubic")
    CUBIC_FUNCTION_TYPE(4), 
    
    @StarField("Thin Plate Spline")
    THIN_PLATE_FUNCTION_TYPE(5);

    private final int value;
    private final String presentationName;

    /**
     * The display name is resolved once per constant when the enum loads, by looking up the
     * constant's own name, such as GAUSSIAN_FUNCTION_TYPE, whose StarField text gives the default
     * wording.
     */
    MdxRBFFunctionTypeEnum(int value) {
      this.value = value;
      this.presentationName = Localizer.getField(this.name());
    }

    /**
     * Codes run from 0 for GAUSSIAN_FUNCTION_TYPE to 5 for THIN_PLATE_FUNCTION_TYPE, matching
     * declaration order.
     */
    public int getValue() { return value; }

    public String getPresentationName() { return presentationName; }
  }

  @StarBeanProperty(hint = "Fitting Function", display = "Function", index = 0)
  public MdxRBFFunctionTypeEnum getFunctionType() {
    return (MdxRBFFunctionTypeEnum) this.getEnum("FunctionType", MdxRBFFunctionTypeEnum.class);
  }

  public void setFunctionType(MdxRBFFunctionTypeEnum type) {
    this.set("FunctionType", type);
  }
}
