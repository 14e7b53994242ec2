package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/** 
 *
 * A base class for specifying factor values in DOE studies.
 *
 */
@StarBean(display="Factor Value", hint="DOE factor value for study parameter", visualId="defaultFolder")
public class MdxFactorValue extends ClientServerObject
{    
    public static final String TYPE = "Type";
    private static final String ABSOLUTE_VALUE = "AbsoluteValue";
    private static final String PERCENT_VALUE = "PercentValue";
    public static final String MID_QUANTITY = "MidQuantity";
    static final String MID_PROP_DISPLAY_NAME = "Mid";
    
    /**
     * 
     * Constructor creates MdxFactorValue by the given key.
     * 
     * @param key
     */
    public MdxFactorValue(ClientServerObjectKey key)
    {
        super(key);       
    }
    
    /**
     * Retrieves the parent MdxStudyParameter
     * 
     * @return Parent MdxStudyParameter
     */
     public MdxStudyParameter getStudyParameter()
     {
        return (MdxStudyParameter)getParent();
     }

    /**
     * Retrieves the type of factor value (absolute or relative) of the DOE factorial study.
     * 
     * @return The type of factor value (absolute or relative) of the DOE factorial study.
     */
     @StarBeanProperty(display="Factor Mode", hint="Specify relative or absolute factor value")
     public MdxValueType getType()
     {
        return (MdxValueType) getEnum(TYPE,MdxValueType.class);
     }
     
     /**
      * Sets the type of the factor value for the DOE factorial study.
      * 
      * @param type The type of factor value absolute or relative.
      */
     public void setType(MdxValueType type)
     {
        set(TYPE,type);
     }
    
    @Deprecated
    public ScalarPhysicalQuantityInput getReferenceValue()
    {
        return getStudyParameter().getReferenceQuantity().getInput();
    }
    
    @Deprecated
    public boolean getIsNameLocked()
    {
        return getStudyParameter().getIsNameLocked();
    }
    
    @Deprecated
     public void setIsNameLocked(boolean newValue)
     {
         getStudyParameter().setIsNameLocked(newValue);
         firePropertyChange("IsNameLocked");
     }
    
    /**
     * Retrieves the MdxFactorAbsoluteValue.
     * 
     * @return The MdxFactorAbsoluteValue.
     */
    public MdxFactorAbsoluteValue getAbsoluteValue()
    {
        return (MdxFactorAbsoluteValue)getClientServerObject(ABSOLUTE_VALUE);
    }
    
    /**
     * Retrieves the MdxFactorPercentValue.
     * 
     * @return The MdxFactorPercentValue.
     */
    public MdxFactorPercentValue getPercentValue()
    {
        return (MdxFactorPercentValue)getClientServerObject(PERCENT_VALUE);
    }

    /**
     * Retrieves the middle quantity of the DOE factorial study.
     * 
     * @return The middle quantity of the DOE factorial study.
     */
    public ScalarPhysicalQuantity getMidQuantity()
    {
        return (ScalarPhysicalQuantity)getClientServerObject(MID_QUANTITY);
    }
    
    /**
     * Retrieves the user inputted value for the low quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the low quantity of the DOE factorial study.
     */
    public Object getLowObject()
    {
        if(getType() == MdxValueType.ABSOLUTE)
        {
            return getAbsoluteValue().getLowQuantityInput();
        }
        
        else
        {
            return new Double(getPercentValue().getLowValue());
        }
    }
    
    /**
     * Retrieves the user inputted value for the middle quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the middle quantity of the DOE factorial study.
     */
    public Object getMidObject()
    {
        return getMidQuantity().getInput();
    }
    
    /**
     * Retrieves the user inputted value for the high quantity of the DOE factorial study.
     * 
     * @return The user inputted value for the high quantity of the DOE factorial study.
     */
    public Object getHighObject()
    {
        if(getType() == MdxValueType.ABSOLUTE)
        {
            return getAbsoluteValue().getHighQuantityInput();
        }
        else
        {
            return new Double(getPercentValue().getHighValue());
        }
    }    
    
    /**
     * Returns TRUE only if the middle value can be modified from its default value
     * @return TRUE if the middle value can be modified from its default value otherwise FALSE
     */
    public boolean isMidPropertyChangeAllowed()
    {
        MdxDoeType doeType =  getStudyParameter().getStudyParameterManager().getDesignStudy().getDoeType();
        return (doeType.getType() == MdxDoeType.Type.THREE_LEVEL_FULL_FACTORIAL || 
                (doeType.getType() == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL && 
                 getType() == MdxValueType.PERCENT));
    }
    
    /**
     * Denotes the FactorValue is empty.
     * 
     * @return False is always returned
     */
    public boolean isEmpty()
    {
        //The FactorValue will always be used.
        return false;
    }
    
    /** 
     * {@inheritDoc}
     */
     @Override
     public Collection<Object> getChildren()
     {
         Vector<Object> objects = new Vector<Object>();    
   
         if(getType() == MdxValueType.ABSOLUTE)
         {
             objects.add(getAbsoluteValue());
         }
         else
         {
             objects.add(getPercentValue());
         }
   
         return objects;
     }
    
    /** 
    * {@inheritDoc}
    */
    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";
      
        if(child == getPercentValue())
        {
            j = j + "getPercentValue()";
        }
        else if(child == getAbsoluteValue())
        {
            j = j + "getAbsoluteValue()";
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
