/*
 * Holds a manual design seed's settings, which are a seed design table and a count of designs, as
 * properties of the server object. The journal path for the table child is generated here, and
 * every other child is left to the superclass.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Manual Design Seed", hint = "Set manual design seed")
public class MdxManualDesignSeed extends MdxDesignSeed {

	/**
	 * Property key under which the seed design table object is stored; getDesignTable and
	 * journalChild both depend on it.
	 */
	private final static String SEED_DESIGN_TABLE_KEY = "SeedDesignTable";

	public MdxManualDesignSeed(ClientServerObjectKey key) {
		super(key);
	}

	// Get the seed design table
	public MdxDesignTable getDesignTable() {
		return (MdxDesignTable) getClientServerObject(SEED_DESIGN_TABLE_KEY);
	}

	@StarBeanProperty(display = "Number of Seed Designs", hint = "Number of designs to seed")
	public long getNumberOfDesigns() {
		// The count is read with getInt and widened to long.
		return getInt("NumberOfDesigns");
	}

	/**
	 * The table is compared by identity, giving paths such as "seed.getDesignTable()"; for any
	 * other child the prefix built above is discarded and the superclass path is used as is.
	 */
	@Override
	public String journalChild(ClientServerObject child) {
		String j = asJournalSymbol() + ".";
		if (child == getDesignTable())
			j += "getDesignTable()";
		else
			j = super.journalChild(child);
		return j;
	}

}
