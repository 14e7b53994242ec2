/*
 * Holds a single left-axis object for a data series. It writes that object under LeftVariable
 * together with the concrete class name, and lists it as the only journal constructor argument.
 */
package star.mdx.ui.dialogs.plotsetup.dscfg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.mdx.MdxDataSeriesConfig;

public class MdxYDataSeriesConfig extends MdxDataSeriesConfig
{
    private ClientServerObject leftVar;

    private Object journalKey;

    public MdxYDataSeriesConfig(ClientServerObject leftVar)
    {
        this.leftVar = Objects.requireNonNull(leftVar, "leftVar must not be null");
    }

    /**
     * The registry used to resolve LeftVariable is kept as the journal key. A missing or null
     * LeftVariable makes the requireNonNull check throw.
     */
    public MdxYDataSeriesConfig(NeoProperty props, ObjectRegistry registry)
    {
        if(props.containsKey("LeftVariable"))
        {
            leftVar = props.getObject("LeftVariable", registry);
        }
        Objects.requireNonNull(this.leftVar, "leftVar must not be null");
        this.journalKey = registry;
    }

    private ClientServerObject getLeftVar()
    {
        return leftVar;
    }

    @Override
    public NeoProperty toProperties()
    {
        NeoProperty props = new NeoProperty();
        props.put("LeftVariable", getLeftVar());
        props.put("MdxDataSeriesConfigClass", getClass().getName());
        return props;
    }

    /**
     * Null when the object came from the direct constructor, which never assigns the key.
     */
    @Override
    public Object getJournalKey()
    {
        return this.journalKey;
    }

    @Override
    protected List<NeoJournableArgument> getJournalConstructorArgs()
    {
        List<NeoJournableArgument> args = new ArrayList<>(2);
        args.add(new NeoJournalObjectArg(getLeftVar()));
        return args;
    }
}
