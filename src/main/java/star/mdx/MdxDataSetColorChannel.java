/*
 * Holds what a bubble style plots as color. The stored data type picks which one of four data set
 * children (parameter, response, surrogate or monitor) the channel lists as its child. getChildren
 * puts that child ahead of the inherited children, and journalChild writes the matching getter for
 * any of the four.
 */
package star.mdx;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * The color channel of a data set bubble style: what the data set plots as the bubble color.
 */
@StarBean(display="Color",
          hint="Data set color channel")
public class MdxDataSetColorChannel
    extends ClientServerObject implements MdxDataSetChannel {

    public MdxDataSetColorChannel(ClientServerObjectKey key) {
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
     * Gets a collection of the children for this channel.
     *
     * @return children of this channel
     */
    @Override
    public Collection<Object> getChildren() {
        // The chosen child comes first; the list adds none when the data type is null or has no
        // child kind.
        return Stream.of(getDataSetChannelChildren(), super.getChildren())
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // Checked by identity against each getter in turn. For example, the response child
        // journals as the symbol plus ".getDataSetResponse()"; other objects go to the superclass.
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
