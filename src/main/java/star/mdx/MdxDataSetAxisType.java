package star.mdx;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * An axis of a data set: the axis, and what the data set plots along it.
 */
@StarBean(display="Axis Type",
          hint="What a data set plots along one of its axes")
public class MdxDataSetAxisType
    extends NamedObject implements MdxDataSetChannel {

    private static final String AXIS_TAG = "Axis";

    public MdxDataSetAxisType(ClientServerObjectKey key) {
        super(key);
    }

    @Override
    @StarBeanProperty(display="Type",
                      hint="Data type",
                      index=0)
    public MdxDataType getDataType() {
        return getEnum(getDataTypeTag(), MdxDataType.class);
    }

    @Override
    public void setDataType(MdxDataType dataType) {
        set(getDataTypeTag(), dataType);
    }

    /**
     * Gets the plot axis of this axis type.
     *
     * @return the axis, or null if there is none
     */
    public ClientServerObject getAxis() {
        return (ClientServerObject) getClientServerObject(AXIS_TAG);
    }

    /**
     * Gets a collection of the children for this channel.
     *
     * @return children of this channel
     */
    @Override
    public Collection<Object> getChildren() {
        return Stream.of(getDataSetChannelChildren(), super.getChildren())
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getDataSetParameter()) {
            j += "getDataSetParameter()";
        } else if (child == getDataSetResponse()) {
            j += "getDataSetResponse()";
        } else if (child == getDataSetSurrogate()) {
            j += "getDataSetSurrogate()";
        } else if (child == getDataSetMonitor()) {
            j += "getDataSetMonitor()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }
}
