package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Contains the list of Designs that completed successfully.
 */
@StarBean(
    display = "Successful",
    hint = "All successful designs"
)
public class MdxSuccessfulDesignSet extends MdxDesignSet {

    /**
     * Create a MdxSuccessfulDesignSet object
     *
     * @param key The ClientServerObjectKey
     */
    public MdxSuccessfulDesignSet(final ClientServerObjectKey key) {
        super(key);
    }
}
