package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * 
 * MdxFactorPercentValue stores the relatively measured high and low values of a Factor Value for factorial studies.
 *
 */
@StarBean(display="Relative", hint="Relative factor values for this parameter")
public class MdxFactorPercentValue extends ClientServerObject
{
    private static final String LOW_VALUE = "LowValue";
    private static final String HIGH_VALUE = "HighValue";
    
    /**
     * 
     * Constructor creates MdxFactorPercentValue by the given key.
     * 
     * @param key
     */
    public MdxFactorPercentValue(ClientServerObjectKey key)
    {
        super(key);       
    }
    
    /**
     * Retrieves the parent MdxFactorValue
     * 
     * @return Parent MdxFactorValue
     */
    public MdxFactorValue getFactorValue()
    {
        return (MdxFactorValue)getParent();
    }
    
    /**
     * Retrieves the relative percentage value of the low value of the DOE factorial study.
     * 
     * @return The relative percentage value of the low value of the DOE factorial study.
     */
     @StarBeanProperty(display="Low (-%)",
                       hint="Low factor value as a percentage difference from the middle value")
     public double getLowValue()
     {
         return getDouble(LOW_VALUE);
     }
    
    /**
     * Sets the relative percentage value of the low factor; the absolute value is stored.
     * 
     * @param newValue The relative percentage value of the low factor user inputted.
     */
     public void setLowValue(double newValue)
     {
         set(LOW_VALUE,Math.abs(newValue));
     }
    
    /**
     * Retrieves the relative percentage value of the high value of the DOE factorial study.
     * 
     * @return The relative percentage value of the high value of the DOE factorial study.
     */
     @StarBeanProperty(display="High (+%)",
                       hint="High factor value as a percentage difference from the middle value")
    public double getHighValue()
    {
        return getDouble(HIGH_VALUE);
    }
    
    /**
     * Sets the relative percentage value of the high factor; the absolute value is stored.
     * 
     * @param newValue The relative percentage value of the high factor user inputted.
     */
    public void setHighValue(double newValue)
    {
        set(HIGH_VALUE,Math.abs(newValue));
    }

    /**
     * Retrieves the middle quantity of the DOE factorial study.
     * 
     * @return The middle quantity of the DOE factorial study.
     */
    public ScalarPhysicalQuantity getMidQuantity()
    {
        return getFactorValue().getMidQuantity();
    }

    /**
     * Retrieves the user inputted value for the middle quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the middle quantity of the factor value.
     */
    @StarBeanProperty(display="Mid", hint="Middle Factor Value")
    public ScalarPhysicalQuantityInput getMidQuantityInput()
    {
        return getMidQuantity().getInput();
    }
    
    /**
     * Sets the middle quantity of the factor value.
     * 
     * @param v The middle value user inputted.
     */
    public void setMidQuantityInput(ScalarPhysicalQuantityInput v)
    {
        getMidQuantity().setInput(v);
        firePropertyChange(MdxFactorValue.MID_QUANTITY);
    }
    
    /** 
    * {@inheritDoc}
    */
    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";
      
        if(child == getMidQuantity())
        {
            j = j + "getMidQuantity()";
        }
        else 
        {
            j = super.journalChild( child );
        }
      
        return j;
    }
}
