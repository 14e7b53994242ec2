/*
 * Holds the whole-number threshold for the bisect-count criterion, stored under a single key. The
 * bounds annotation declares one as the smallest allowed value, and the hint says the criterion is
 * met once the bisect count reaches it.
 */
package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Number Of Bisects", hint = "Number of bisects.")
public class MdxCriterionNumBisects extends ClientServerObject
{
    private static final String NUM_BISECTS = "NumBisects";

    public MdxCriterionNumBisects(ClientServerObjectKey key)
    {
        super(key);
    }

    @StarBeanProperty(display="Number of Bisects", hint = "Returns true when number of bisects greater than or equal to this value.", index=1)
    @StarBeanBounded(min = 1, includeMin = true)
    public int getNumBisects()
    {
        return getInt(NUM_BISECTS);
    }

    /**
     * The value is stored unchanged; this setter does no range check of its own.
     */
    public void setNumBisects(int v)
    {
        set(NUM_BISECTS, v);
    }
}
