/*
 * Holds the one bottom-axis object of a data series and turns it into properties and journal
 * arguments. The object is passed in directly or rebuilt from properties through an
 * ObjectRegistry, which then also becomes the journal key. toProperties writes the same
 * BottomVariable key that the property constructor reads, plus the concrete class name.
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

public class MdxXDataSeriesConfig extends MdxDataSeriesConfig
{
    private ClientServerObject bottomVar;

    private Object journalKey;

    public MdxXDataSeriesConfig(ClientServerObject bottomVar)
    {
        this.bottomVar = Objects.requireNonNull(bottomVar, "bottomVar must not be null");
    }

    /**
     * If BottomVariable is absent or resolves to null, the requireNonNull check throws, so no
     * instance ever exists without a bottom object.
     */
    public MdxXDataSeriesConfig(NeoProperty props, ObjectRegistry registry)
    {
        if (props.containsKey("BottomVariable"))
        {
            bottomVar = props.getObject("BottomVariable", registry);
        }
        Objects.requireNonNull(this.bottomVar, "bottomVar must not be null");
        this.journalKey = registry;
    }

    private ClientServerObject getBottomVar()
    {
        return bottomVar;
    }

    @Override
    public NeoProperty toProperties()
    {
        NeoProperty props = new NeoProperty();
        props.put("BottomVariable", getBottomVar());
        props.put("MdxDataSeriesConfigClass", getClass().getName());
        return props;
    }

    /**
     * Returns the registry given to the property constructor; for objects made with the direct
     * constructor it is null, since that constructor never sets it.
     */
    @Override
    public Object getJournalKey()
    {
        return journalKey;
    }

    @Override
    protected List<NeoJournableArgument> getJournalConstructorArgs()
    {
        List<NeoJournableArgument> args = new ArrayList<>(2);
        args.add(new NeoJournalObjectArg(getBottomVar()));
        return args;
    }
}
