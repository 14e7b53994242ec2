package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.base.neo.UserException;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * The Kriging Kernel Function Fit type of surrogate.
 * 
 */
@StarBean(display = "Kriging", hint = "Kriging Surrogate type")
public class MdxKrigingSurrogateType extends MdxKernelFuncFitSurrogateType
{
    public static final String TUNING_TYPE_KEY = "TuningType";
    public static final String REGRESSION_ORDER_KEY = "RegressionOrder";
    
    /**
     * Tuning type.
     */
    public enum MdxKrigingTuningTypeEnum implements Localizable, SerializableEnum
    {
        @StarField(value = "None") NONE(0),
        @StarField(value = "Fast Kriging") FAST_KRIGING(1),
        @StarField(value = "Precise Kriging") PRECISE_KRIGING(2),
        @StarField(value = "Gaussian Process") GAUSSIAN_PROCESS(3);
        
        //The related integer value.
        private final int value;
    
        //The output name of the tuning type.
        private final String presentationName;
    
        private MdxKrigingTuningTypeEnum(int value)
        {
            this.value = value;
            presentationName = Localizer.getField(name());
        }
    
        /**
         * Get the value.
         * 
         * @return The value.
         */
        public int getValue()
        {
            return value;
        }
    
        /**
         * Get the name of the tuning type.
         * 
         * @return The name of the tuning type.
         */
        @Override
        public String getPresentationName()
        {
            return presentationName;
        }
    }
  
    /**
     * Function type.
     */
    public enum MdxKrigingFunctionTypeEnum implements Localizable, SerializableEnum
    {
        @StarField(value = "Gaussian") GAUSSIAN_FUNCTION_TYPE(0),
        @StarField(value = "Exponential") EXPONENTIAL_FUNCTION_TYPE(1),
        @StarField(value = "Linear") LINEAR_FUNCTION_TYPE(2),
        @StarField(value = "Spherical") SPHERICAL_FUNCTION_TYPE(3);
        
        //The related integer value.
        private final int value;
    
        //The output name of the function type.
        private final String presentationName;
    
        private MdxKrigingFunctionTypeEnum(int value)
        {
            this.value = value;
            presentationName = Localizer.getField(name());
        }
    
        /**
         * Get the value.
         * 
         * @return The value.
         */
        public int getValue()
        {
            return value;
        }
    
        /**
         * Get the name of the function type.
         * 
         * @return The name of the function type.
         */
        @Override
        public String getPresentationName()
        {
            return presentationName;
        }   
    }
  
    /**
     * Construct the instance given by the client/server key.
     * @param key the key that identifies this instance.
     */
    public MdxKrigingSurrogateType(ClientServerObjectKey key) 
    {
      super(key);  
    }
    
    @StarField(value = "Order must be >= 0 and <= 2")  
    private static final String INVALID_INPUT = Localizer.getField("INVALID_INPUT");

    /**
     * Get the regression order
     * @return regression order value
     */
    @StarBeanProperty(display = "Order", hint = "Polynomial Order", index = 1)
    @StarBeanBounded(min = 0, max = 2)
    public int getRegressionOrder()
    {
        return getInt(REGRESSION_ORDER_KEY);
    }
    
    /**
     * Sets the regression order
     * @param newValue order value
     */
    public void setRegressionOrder(int newValue)
    {
        if (newValue < 0 || newValue > 2)
            throw new UserException(INVALID_INPUT);
        
        set(REGRESSION_ORDER_KEY, newValue);
    }
    
    /**
    * Get the function type for this Kriging Surrogate Type.
    * 
    * @return The function type for this Kriging Surrogate Type.
    */
    @StarBeanProperty(display = "Function", hint = "Fitting Function", index = 0)
    public MdxKrigingFunctionTypeEnum getFunctionType()
    {
        return (MdxKrigingFunctionTypeEnum) getEnum("FunctionType", MdxKrigingFunctionTypeEnum.class);
    }
    
    /**
     * Set the function type for this Kriging Surrogate Type.
     * 
     * @param type the function type for this Kriging Surrogate Type.
     */
    public void setFunctionType(final MdxKrigingFunctionTypeEnum type)
    {
        set("FunctionType", type);
    }
  
    /**
     * Get the tuning type.
     * @return the tuning type.
     */
    @StarBeanProperty(display = "Tuning", hint = "Allows autotuning of the Kriging surrogate shape factor", index = 2)
    public MdxKrigingTuningTypeEnum getTuningType() 
    {
        return (MdxKrigingTuningTypeEnum) getEnum(TUNING_TYPE_KEY, MdxKrigingTuningTypeEnum.class);
    }
    
    
    /**
     * Set the tuning type.
     * @param type is the tuning type.
     */
    public void setTuningType(final MdxKrigingTuningTypeEnum type) 
    {
        set(TUNING_TYPE_KEY, type);
    }  
}
