/*
 * Holds a study's named design seeds and looks them up by name. A child is written to the journal
 * as a getDesignSeed call on this manager, with a type cast added when the child's class is not
 * exactly MdxDesignSeed.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Seeds", hint = "Seed designs of the study")
public class MdxDesignSeedManager extends ClientServerObjectManager<MdxDesignSeed> {

    public MdxDesignSeedManager(ClientServerObjectKey key) {
        super(key);
    }

    public MdxDesignStudy getDesignStudy() {
        return (MdxDesignStudy) getParent();
    }

    public MdxDesignSeed getDesignSeed(String name) {
        return (MdxDesignSeed) getObject(name);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".getDesignSeed(" + child.getAsStringArg() + ")";
        // The check compares exact classes, so a subclass instance gets the cast.
        if (child.getClass() != MdxDesignSeed.class) {
            j = child.getTypeCast(j);
        }
        return j;
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDesignSeed.class;
    }
}
