package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * A base class for the seeds of a design study: designs that the study starts from.
 */
@StarBean(display = "Design Seed", hint = "Seed designs of a study")
public class MdxDesignSeed extends NamedObject {

    public MdxDesignSeed(ClientServerObjectKey key) {
        super(key);
    }

    public MdxDesignSeedManager getDesignSeedManager() {
        return (MdxDesignSeedManager) getParent();
    }

    public MdxDesignStudy getDesignStudy() {
        return getDesignSeedManager().getDesignStudy();
    }
}
