package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.common.ui.IgnoreBoundsScalarInputEditor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * 
 * MdxFactorAbsoluteValue stores the absolute high and low values of a Factor Value for factorial studies.
 *
 */
@StarBean(display="Absolute", hint="Absolute factor values for this parameter")
public class MdxFactorAbsoluteValue extends ClientServerObject
{
    private static final String LOW_QUANTITY = "LowQuantity";
    private static final String HIGH_QUANTITY = "HighQuantity";
    
    /**
     * 
     * Constructor creates MdxFactorAbsoluteValue by the given key.
     * 
     * @param key
     */
    public MdxFactorAbsoluteValue(ClientServerObjectKey key)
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
     * Retrieves the low quantity of the DOE factorial study.
     * 
     * @return The low quantity of the DOE factorial study.
     */
    public ScalarPhysicalQuantity getLowQuantity()
    {
        return (ScalarPhysicalQuantity)getClientServerObject(LOW_QUANTITY);
    }    
    
    /**
     * Retrieves the user inputted value for the low quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the low quantity of the DOE factorial study.
     */
    @StarBeanProperty(display="Low", hint="Low Factor Value")
    public ScalarPhysicalQuantityInput getLowQuantityInput()
    {
        return getLowQuantity().getInput();
    }
    
    /**
     * Sets the low quantity of the DOE factorial study.
     * 
     * @param v The low value user inputted.
     */
    public void setLowQuantityInput(ScalarPhysicalQuantityInput v)
    {
        getLowQuantity().setInput(v);
        firePropertyChange(LOW_QUANTITY);
    }
        
    /**
     * Retrieves the high quantity of the DOE factorial study.
     * 
     * @return The high quantity of the DOE factorial study.
     */
    public ScalarPhysicalQuantity getHighQuantity()
    {
        return (ScalarPhysicalQuantity)getClientServerObject(HIGH_QUANTITY);
    }   
    
    /**
     * Retrieves the user inputted value for the high quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the high quantity of the DOE factorial study.
     */
    @StarBeanProperty(display="High", hint="High Factor Value")
    public ScalarPhysicalQuantityInput getHighQuantityInput()
    {
        return getHighQuantity().getInput();
    }
    
    /**
     * Sets the high quantity of the DOE factorial study.
     * 
     * @param v The high value user inputted.
     */
    public void setHighQuantityInput(ScalarPhysicalQuantityInput v)
    {
        getHighQuantity().setInput(v);
        firePropertyChange(HIGH_QUANTITY);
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
     * @return The user inputted value for the middle quantity of the DOE factorial study.
     */
    @StarBeanProperty(editor=IgnoreBoundsScalarInputEditor.class,
                      display=MdxFactorValue.MID_PROP_DISPLAY_NAME,
                      hint="Middle Factor Value",
                      booleanValues={@StarBeanProperty.BooleanValue(key="Use_Slider", value=true)})
    public BoundedScalarInput getMidQuantityInput()
    {
        ScalarPhysicalQuantity midQty = getMidQuantity();
        Units midUnits = midQty.getUnits();
        Double low = midUnits.convertOutput(getLowQuantity().getSIValue());
        Double high = midUnits.convertOutput(getHighQuantity().getSIValue());
        ScalarRange scRange = new ScalarRange(low,high,midUnits);
        return new BoundedScalarInput(scRange,midQty);
    }
    
    /**
     * Sets the middle quantity of the DOE factorial study.
     * 
     * @param v The middle value user inputted.
     */
    public void setMidQuantityInput(BoundedScalarInput v)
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
      
        if(child == getLowQuantity())
        {
            j = j + "getLowQuantity()";
        }
        else if(child == getHighQuantity())
        {
            j = j + "getHighQuantity()";
        }
        else if(child == getMidQuantity())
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
