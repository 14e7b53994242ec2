package star.mdx;

import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ArrayPhysicalQuantity;
import star.common.ArrayPhysicalQuantityInput;
import star.common.DoubleWithUnits;
import star.common.ResizeableArrayPhysicalQuantityInputEditor;
import star.common.ScalarPhysicalQuantity;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxDiscreteParameterValueEditor;

// This tag specifies the user type name and help hint for user interface display.
@StarBean(display="Discrete", hint="Discrete value specification for this parameter")
public class MdxDiscreteParameterValue extends ClientServerObject 
{

    public static final String QUANTITY_TAG = "Quantity"; 
    
    /**
     * 
     * Constructor
     *
     */
    public MdxDiscreteParameterValue(ClientServerObjectKey key)
    {
        super(key);       
    }
        
    /**
     * If the parent is a MdxStudyParameter, then the method will return the parent.
     * 
     * @return Parent of MdxDiscreteParameterValue
     */
    public MdxStudyParameter getStudyParameter()
    {
        return (MdxStudyParameter) getParent();
    }
    
    /**
     * Returns the MdxStudyParameter's baselineQuantity.
     * 
     * @return The MdxStudyParameter's baselineQuantity.
     */
    private ScalarPhysicalQuantity getBaselineQuantity()
    {
        return getStudyParameter().getBaselineQuantity();
    }
    
    /**
     * Returns the [ArrayPhysicalQuantity] of the MdxDiscreteParameterValue.
     * 
     * @return The [ArrayPhysicalQuantity] of the MdxDiscreteParameterValue.
     */
    public ArrayPhysicalQuantity getQuantity()
    {
        return (ArrayPhysicalQuantity) getClientServerObject(QUANTITY_TAG);
    }
    
    /**
     * Returns the list of discrete values.
     * 
     * @return A list of discrete values.
     */
    @StarBeanProperty(editor=ResizeableArrayPhysicalQuantityInputEditor.class,
                      display="Values", hint="List of valid values for this parameter")
    public ArrayPhysicalQuantityInput getQuantityInput()
    {
        return getQuantity().getInput();
    }
    
    /** 
     * Sets the input with the new [ArrayPhysicalQuantityInput].
     * 
     * @param v [ArrayPhysicalQuantityInput]
     */
    public void setQuantityInput(ArrayPhysicalQuantityInput v)
    {
        // Empty input is ignored
        if(v.getSize() == 0)
        {
           return;
        }
        
        getQuantity().setInput(v);
    }
  
    /**
     * Gets the Baseline Quantity of the selected MdxDiscreteParameterValue.
     * 
     * @return The Baseline Quantity of the selected MdxDiscreteParameterValue.
     */
    @StarBeanProperty(editor=MdxDiscreteParameterValueEditor.class,
                      display="Baseline Value", hint="Baseline value for this parameter",
                      link="BaselineQuantity")
    public DoubleWithUnits getBaselineQuantityInput()
    {
        return new DoubleWithUnits(getBaselineQuantity());
    }
    
    /**
     * Sets the Baseline Quantity of the selected MdxDiscreteParameterValue.
     * 
     * @param du The DoubleWithUnits.
     */
    public void setBaselineQuantityInput(DoubleWithUnits du)
    {
        getStudyParameter().setBaselineQuantity(du);
    }

    /**
     * Returns the list of DoubleWithUnits quantities.
     * 
     * @return List of DoubleWithUnits quantities.
     */
    public List<DoubleWithUnits> getQuantities()
    {
        ArrayList<DoubleWithUnits> discreteList = new ArrayList<DoubleWithUnits>();
    
        ArrayPhysicalQuantityInput list = getQuantityInput();
        double[] values = list.getArray().toDoubleArray();
        
        for(double val : values)
        {
            DoubleWithUnits dVal = new DoubleWithUnits(val, list.getUnits());
            discreteList.add(dVal);
        }
        
        return discreteList;
    }

    /**
     * Returns the quantity size for Resolution.
     * 
     * @return The quantity size.
     */
    @StarBeanProperty(display="Resolution", hint="Number of valid values for this parameter",
                      readOnly=true)
    public int getResolution()
    {
        return getQuantity().getArray().size();
    }
        
    /**
     * Check if baseline quantity is within given set of discrete values; sets baseline to
     * first value if not a valid baseline value.
     */
    @Deprecated
    public void checkAndResetBaselineQuantity()
    {
        double baselineSIValue = getBaselineQuantity().getSIValue();
        
        for(DoubleWithUnits quantity : getQuantities())
        {
            if(baselineSIValue == quantity.getSIValue())
            {
                // Baseline value matches one of our discrete values so we're good
                return;
            }        
        }
        
        // Baseline does not match one of our discrete values so reset to first value
        setBaselineQuantityInput(getQuantities().get(0));
    }
    
    /** 
    * {@inheritDoc}
    */
    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";
      
        if (child == getQuantity())
        {
            j = j + "getQuantity()";
        }
        else if (child == getBaselineQuantity())
        {
            j = j + "getBaselineQuantity()";
        }
        else
        {
            j = super.journalChild( child );
        }
      
        return j;
    }
}
