package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Class for settings specific to Design of Experiments studies.
 */
@StarBean(display="DOE Settings", hint="Settings for a Design of Experiments Study")
public class MdxDoeType extends ClientServerObject 
{  
    /**
     * Enum for type of studies.
     */
    public static enum Type implements Localizable, SerializableEnum 
    {
        @StarField("2 Level Full Factorial")
        TWO_LEVEL_FULL_FACTORIAL(0), 
        
        @StarField("3 Level Full Factorial")
        THREE_LEVEL_FULL_FACTORIAL(1),
        
        @StarField("Latin Hypercube Sampling")
        LATIN_HYPERCUBE_SAMPLING(2);
      
        private final int value;
        private final String presentationName;
      
        private Type(int value) 
        {
            this.value = value;
            this.presentationName = Localizer.getField(name());
        }
      
        public int getValue( ) 
        {
            return this.value;
        }  
      
        public String getPresentationName() 
        {
            return presentationName;
        }
    }
    
    private static final String SAMPLING_SETTINGS = "SamplingSettings";
             
    public static final String TYPE_KEY = "Type";
    
    /**
     * Constructor
     * 
     * @param key
     */
    public MdxDoeType(ClientServerObjectKey key)
    {
        super(key);
    }
    
    /**
     * Returns the parent design study.
     * 
     * @return Design study.
     */
    public MdxDesignStudy getDesignStudy()
    {
        return (MdxDesignStudy)getParent();
    }
    
    /**
     * Returns the type of DOE.
     * 
     * @return DOE Type.
     */
    @StarBeanProperty(display="DOE Type", hint="Type of DOE Study")
    public Type getType()
    {
        return (Type) getEnum(TYPE_KEY, Type.class);
    }
    
    /**
     * Set the type of DOE.
     * 
     */
    public void setType(Type type)
    {
        set(TYPE_KEY, type);
    }
        
    /**
     * Get the MdxRandomSamplingSettings.
     *
     * @return The MdxRandomSamplingSettings.
     */
    public MdxRandomSamplingSettings getSamplingSettings()
    {
        return (MdxRandomSamplingSettings) getClientServerObject(SAMPLING_SETTINGS);
    }
    
    /**
     * Whether the settings are empty.  Will return False if and
     * only if the Type of DOE is Latin Hypercube Sampling.
     * 
     * @return True if the settings are not viewable via the ObjectTree GUI.
     */
    public boolean isEmpty()
    {
        Type type = getType();
        return type != MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING;
    }
    
    /** 
    * {@inheritDoc}
    */
    @Override
    public Collection<Object> getChildren()
    {
        Vector<Object> objects = new Vector<Object>();    
    
        if(getType() == Type.LATIN_HYPERCUBE_SAMPLING)
        {
            objects.add(getSamplingSettings());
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
      
        if(child == getSamplingSettings())
        {
           j = j + "getSamplingSettings()";
        }
        else
        {
           j = super.journalChild( child );
        }
      
        return j;
    }
}
