package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Criterion based on the number of most recent consecutive error designs.
 */
@StarBean(display="Error Designs Criterion", hint="Criterion based on number of consecutive error designs.")
public class MdxErrorDesignsCriterion extends MdxCriterion
{  
    private static final String NUM_CONSECUTIVE_ERRORS_TAG = "NumConsecutiveErrors";
    
    /**
     * Constructor.
     * 
     * @param key Client Server Object Key.
     */
    public MdxErrorDesignsCriterion(ClientServerObjectKey key)
    {
        super(key);
    }
    
    /**
     * Returns the number of consecutive error designs.
     * 
     * @return Number of consecutive error designs.
     */
    @StarBeanProperty(display="Consecutive Error Designs",
                      hint="Returns true when number of most recent consecutive error designs greater than or equal to this value.",
                      index=0)
    @StarBeanBounded(min = 1, includeMin = true)
    public int getNumConsecutiveErrors()
    {
        return getInt(NUM_CONSECUTIVE_ERRORS_TAG);
    }
    
    /**
     * Sets the number of consecutive error designs.
     * 
     * @param v Number of consecutive error designs.
     */
    public void setNumConsecutiveErrors(int v)
    {
        set(NUM_CONSECUTIVE_ERRORS_TAG, v);
    }
    
    /** 
    * {@inheritDoc}
    */
    @Override
    public MdxCriterionOption getCriterionOption()
    {
        return super.getCriterionOption();
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public Collection<Object> getChildren()
    {
        return new Vector<Object>();
    }
}
