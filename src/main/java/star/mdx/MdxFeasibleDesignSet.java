package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Design Set which has all the Feasible Design result.
 */
@StarBean(display="Feasible", hint="All feasible designs")
public class MdxFeasibleDesignSet extends MdxDesignSet
{
    /**
     * Constructor.
     * 
     * @param key Client Server Object Key.
     */
    public MdxFeasibleDesignSet(ClientServerObjectKey key)
    {
        super(key);
    }
}
