/*
 * Serves as the base for data-series settings that can be converted to a property set and written
 * to a journal. Subclasses supply both the properties and the constructor arguments. asJournal
 * writes this object as a constructor call built from those arguments.
 */
package star.mdx;

import java.util.List;

import star.base.neo.NeoConstructorArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;
import star.base.neo.NeoJournalObject;
import star.base.neo.NeoProperty;

public abstract class MdxDataSeriesConfig extends NeoJournalObject
{
    public abstract NeoProperty toProperties();

    /**
     * Returns the constructor arguments to use when journalling.
     */
    protected abstract List<NeoJournableArgument> getJournalConstructorArgs();

    protected NeoConstructorArg createConstructorArg()
    {
        // getClass() returns the runtime subclass, so the journal names the concrete type rather
        // than this abstract base.
        return new NeoConstructorArg(this.getClass(), getJournalConstructorArgs());
    }

    @Override
    public String asJournal(final NeoJournal journal)
    {
        return createConstructorArg().asJournal(journal);
    }
}
