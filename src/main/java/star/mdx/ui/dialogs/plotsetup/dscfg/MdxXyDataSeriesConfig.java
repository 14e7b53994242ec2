/*
 * Pairs a bottom-axis and a left-axis object for an x-y data series and converts them to
 * properties and journal arguments. Either constructor leaves both objects non-null. The property
 * constructor resolves them from BottomVariable and LeftVariable through the given ObjectRegistry
 * and keeps that registry as the journal key. toProperties writes the same two keys plus the
 * concrete class name, so its output can be fed back into that constructor.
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

public class MdxXyDataSeriesConfig extends MdxDataSeriesConfig
{
    private ClientServerObject bottomVar;
    private ClientServerObject leftVar;

    private Object journalKey;

    public MdxXyDataSeriesConfig(ClientServerObject bottomVar, ClientServerObject leftVar)
    {
        this.bottomVar = Objects.requireNonNull(bottomVar, "bottomVar must not be null");
        this.leftVar = Objects.requireNonNull(leftVar, "leftVar must not be null");
    }

    public MdxXyDataSeriesConfig(NeoProperty props, ObjectRegistry registry)
    {
        if (props.containsKey("BottomVariable"))
        {
            bottomVar = props.getObject("BottomVariable", registry);
        }
        if (props.containsKey("LeftVariable"))
        {
            leftVar = props.getObject("LeftVariable", registry);
        }
        // Both checks run only after both lookups, so when both keys are missing the bottomVar
        // message is the one reported.
        Objects.requireNonNull(this.bottomVar, "bottomVar must not be null");
        Objects.requireNonNull(this.leftVar, "leftVar must not be null");
        this.journalKey = registry;
    }

    private ClientServerObject getBottomVar()
    {
        return bottomVar;
    }

    private ClientServerObject getLeftVar()
    {
        return leftVar;
    }

    @Override
    public NeoProperty toProperties()
    {
        NeoProperty props = new NeoProperty();
        props.put("BottomVariable", getBottomVar());
        props.put("LeftVariable", getLeftVar());
        props.put("MdxDataSeriesConfigClass", getClass().getName());
        return props;
    }

    /**
     * Null for objects built with the direct constructor, which leaves the key unset.
     */
    @Override
    public Object getJournalKey()
    {
        return journalKey;
    }

    /**
     * Arguments follow the direct constructor's parameter order, bottom then left.
     */
    @Override
    protected List<NeoJournableArgument> getJournalConstructorArgs()
    {
        List<NeoJournableArgument> args = new ArrayList<>(3);
        args.add(new NeoJournalObjectArg(getBottomVar()));
        args.add(new NeoJournalObjectArg(getLeftVar()));
        return args;
    }
}
