/*
 * Drawable data set for sensitivity plots, tied to one study parameter stored under the Parameter
 * key and usable as a plot aggregate.
 */
package star.mdx;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.PlotAggregateObject;

public class MdxSensitivityDrawableData extends MdxChildDrawableData implements PlotAggregateObject {


    private static final String PARAMETER = "Parameter";

    public MdxSensitivityDrawableData(ClientServerObjectKey id) {
        super(id);
    }

    public MdxStudyParameterBase getParameter() {
        return (MdxStudyParameterBase) getClientServerObject(PARAMETER);
    }

    @Override
    public String getPresentationName() {
        // Falls back to a fixed label when no parameter is linked.
        return (getParameter() != null) ?
                getParameter().getPresentationName() :
                "Sensitivity data set";
    }

    /**
     * Delegates the row-to-object lookup to the inherited getCSOsForRows.
     */
    public Collection<ClientServerObject> getSubCSOs(Collection<Integer> rows) {
        return getCSOsForRows(rows);
    }

}
