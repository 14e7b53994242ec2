/*
 * Seeds a study's designs from chosen design sets, which it keeps in a child MdxDesignSetGroup
 * read under DESIGN_SET_GROUP_KEY. The property editor reads that selection through an
 * object-selector wrapper around the group. It writes the selection back by handing the selected
 * instances to the group. journalChild names the group so that journaled calls can reach it.
 */
package star.mdx;

import java.util.Collection;
import java.util.Iterator;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Design Set Seed", hint = "Seed design with results from a previous study")
public class MdxDesignSetSeed extends MdxDesignSeed {
    private static final String DESIGN_SET_GROUP_KEY = "DesignSetGroup";
    
    public MdxDesignSetSeed(ClientServerObjectKey objectKey) {
        super(objectKey);
    }

    public MdxDesignSetGroup getDesignSetGroup() {
        return getClientServerObject(DESIGN_SET_GROUP_KEY);
    }

    @StarBeanProperty(display = "Design Sets", hint = "Select input design sets", index = 0)
    public ObjectSelectorInput getDesignSetGroupInput() {
        // A new wrapper is built on each read, so it reflects the group's contents at that moment.
        return new MdxDesignSetSeedObjectSelectorInput(getDesignSetGroup());
    }

    public void setDesignSetGroupInput(ObjectSelectorInput tsi) {
        getDesignSetGroup().setObjects(tsi.getSelectedInstances());
    }

    @StarBeanProperty(display = "Number of Seed Designs", hint = "Number of designs to seed")
    public long getNumberOfDesigns() {
        // The server's int value is widened to the long that the property getter declares.
        return getInt("NumberOfDesigns");
    }

    /**
     * Selector over the group whose text form lists each chosen set by its study and presentation
     * name.
     */
    private class MdxDesignSetSeedObjectSelectorInput extends ObjectSelectorInput {
        public MdxDesignSetSeedObjectSelectorInput(ManagerWithFilterModel<MdxDesignSet> manager) {
            super(manager);
        }

        @Override
        public String toString() {
            Collection<MdxDesignSet> designSets = getSelectedInstances();
            Iterator<MdxDesignSet> it = designSets.iterator();
            if (! it.hasNext())
                return "[]";

            StringBuilder sb = new StringBuilder();
            sb.append('[');
            // Builds a bracketed, comma-separated list. For two selected sets it gives [S1.A,
            // S2.B], where S1 and S2 are each set's study text and A and B are their presentation
            // names.
            for (;;) {
                MdxDesignSet e = it.next();
                sb.append(e == designSets ? "(this Collection)" : e.getDesignStudy() + "." + e.getPresentationName());
                if (! it.hasNext())
                    return sb.append(']').toString();
                sb.append(',').append(' ');
            }
        }
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // Only the design set group is journaled here, as the symbol followed by
        // getDesignSetGroup(); every other child goes to the parent class, and the prefix built
        // above is discarded.
        if (child == getDesignSetGroup()) {
            j += "getDesignSetGroup()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

}
