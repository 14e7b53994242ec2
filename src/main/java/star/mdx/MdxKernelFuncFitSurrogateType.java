package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.UserException;
import star.locale.Localizer;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * The base class for the Kernel Function Fit surrogate types, such as Kriging.
 */
public class MdxKernelFuncFitSurrogateType extends MdxSurrogateTypeBase
{
    public static final String SHAPE_FACTOR_KEY = "ShapeFactor";
    
    /**
     * Construct the instance given by the client/server key.
     * @param key the key that identifies this instance.
     */
    public MdxKernelFuncFitSurrogateType(ClientServerObjectKey key) 
    {
      super(key);  
    }
    
    /** Field for INVALID_INPUT message */
    @StarField(value = "Shape Factor must be >= .001 and <= 50")  
    private static final String INVALID_INPUT = Localizer.getField("INVALID_INPUT");
    
    /**
     * Gets the Shape Factor.
     *
     * @return Shape Factor.
     */
    @StarBeanProperty(display = "Shape Factor", hint = "Shape Factor value")
    @StarBeanBounded(min = .001, max = 50)
    public double getShapeFactor()
    {
        return getDouble(SHAPE_FACTOR_KEY);
    }
    
    /**
     * Sets the Shape Factor.
     * @param newValue shape factor value
     */
    public void setShapeFactor(double newValue)
    {
        if (newValue < .001 || newValue > 50)
          throw new UserException(INVALID_INPUT);
        set(SHAPE_FACTOR_KEY, newValue);
    }
}
