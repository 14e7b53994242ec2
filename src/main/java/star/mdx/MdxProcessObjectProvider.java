package star.mdx;

/**
 * Any object which implements this interface
 * should return a valid MdxProcessObject (not null).
 */
public interface MdxProcessObjectProvider
{
    /**
     * @return MdxProcessObject
     */
    public MdxProcessObject getMdxProcessObject();
}
