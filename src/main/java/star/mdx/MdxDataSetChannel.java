package star.mdx;

import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObject;

/**
 * A channel of a data set (an axis, the bubble size or color): what it plots, by data type,
 * and the data set child that holds the plotted study object.
 */
public interface MdxDataSetChannel {

    String DATA_TYPE_TAG = "DataType";
    String DATA_SET_PARAMETER_TAG = "DataSetParameter";
    String DATA_SET_RESPONSE_TAG = "DataSetResponse";
    String DATA_SET_SURROGATE_TAG = "DataSetSurrogate";
    String DATA_SET_MONITOR_TAG = "DataSetMonitor";

    MdxDataType getDataType();

    void setDataType(MdxDataType dataType);

    default String getDataTypeTag() {
        return DATA_TYPE_TAG;
    }

    default MdxDataSetParameter getDataSetParameter() {
        return (MdxDataSetParameter) ((ClientServerObject) this).getClientServerObject(DATA_SET_PARAMETER_TAG);
    }

    default MdxDataSetResponse getDataSetResponse() {
        return (MdxDataSetResponse) ((ClientServerObject) this).getClientServerObject(DATA_SET_RESPONSE_TAG);
    }

    default MdxDataSetSurrogate getDataSetSurrogate() {
        return (MdxDataSetSurrogate) ((ClientServerObject) this).getClientServerObject(DATA_SET_SURROGATE_TAG);
    }

    default MdxDataSetMonitor getDataSetMonitor() {
        return (MdxDataSetMonitor) ((ClientServerObject) this).getClientServerObject(DATA_SET_MONITOR_TAG);
    }

    /**
     * The data set child that the current data type plots, if any.
     *
     * @return the data set parameter, response, surrogate or monitor of this channel
     */
    default Collection<Object> getDataSetChannelChildren() {
        Collection<Object> children = new ArrayList<>();
        if (getDataType() == null) {
            return children;
        }
        ClientServerObject child = null;
        switch (getDataType()) {
            case PARAMETER:
                child = getDataSetParameter();
                break;
            case RESPONSE:
                child = getDataSetResponse();
                break;
            case SURROGATE:
                child = getDataSetSurrogate();
                break;
            case MONITOR:
                child = getDataSetMonitor();
                break;
            default:
                break;
        }
        if (child != null) {
            children.add(child);
        }
        return children;
    }
}
