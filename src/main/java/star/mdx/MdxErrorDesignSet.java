package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * A design set that has error designs.
 */
@StarBean(display="Error", hint="All designs with errors")
public class MdxErrorDesignSet extends MdxDesignSet
{
    /**
     * Constructor.
     * 
     * @param key Client Server Object Key.
     */
    public MdxErrorDesignSet(ClientServerObjectKey key)
    {
        super(key);
    }
}
