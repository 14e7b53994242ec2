/*
 * Channel exposing a data set's size, with its data type stored as an enum under the data type
 * tag. Child listing puts the data set channel children before the base class's children.
 * Journaling gives the parameter, response and surrogate children accessors on this channel's
 * symbol and leaves any other child to the superclass.
 */
package star.mdx;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.common.DataSetSizeChannelBase;
import star.locale.annotation.StarBeanProperty;

public class MdxDataSetSizeChannel
    extends DataSetSizeChannelBase implements MdxDataSetChannel {

    /**
     * Constructs a data set size channel.
     *
     * @param key  the key that identifies this object with the JavaClient
     */
    public MdxDataSetSizeChannel(ClientServerObjectKey key) {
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

    @Internal
    public void notifyChildrenChanged(NeoProperty args) {
        // The args parameter is ignored, so any children change is reported to listeners as a
        // change of the data type property, after which observers are notified.
        NeoProperty propChange = new NeoProperty();
        propChange.put("property", getDataTypeTag());
        firePropertyChange(propChange);
        getChangedObservable().notifyObservers();
    }

    public boolean isEmpty() {
        // Holds for the HISTORY, DESIGNSTATUS and DESIGNPERFORMANCE types and is false for every
        // other type.
        return ((getDataType() == MdxDataType.HISTORY) ||
                (getDataType() == MdxDataType.DESIGNSTATUS) ||
                (getDataType() == MdxDataType.DESIGNPERFORMANCE));
    }

    /**
     * Gets a collection of the children for this channel.
     *
     * @return children of this channel
     */
    @Override
    public Collection<Object> getChildren() {
        // The data set channel children come first in the returned list, followed by the
        // superclass children.
        return Stream.of(getDataSetChannelChildren(), super.getChildren())
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        // Children are matched by reference, not by equals.
        if (child == getDataSetParameter()) {
            j += "getDataSetParameter()";
        } else if (child == getDataSetResponse()) {
            j += "getDataSetResponse()";
        } else if (child == getDataSetSurrogate()) {
            j += "getDataSetSurrogate()";
        } else {
            // This replaces the prefix built above, so the superclass writes the whole expression.
            j = super.journalChild(child);
        }
        return j;
    }
}
