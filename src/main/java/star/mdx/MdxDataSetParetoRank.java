package star.mdx;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.PlotAggregateObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

/**
 * Pareto rank class used for data set plotting.
 */
@StarBean(display="Pareto Rank",
          hint="A pareto rank object")
public class MdxDataSetParetoRank extends MdxTabularDrawableData implements PlotAggregateObject{

    private static final String RANK_NUMBER = "RankNumber";

    /** Localized label prefix for the rank presentation name */
    @StarField("Rank ")
    private static final String RANK = Localizer.getField("RANK");
    
    /**
     * Constructs a pareto rank object.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetParetoRank(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the objects for the given rows.
     *
     * @param indices the row indices
     *
     * @return the objects for the rows
     */
    public Collection<ClientServerObject> getSubCSOs(Collection<Integer> indices) {
        return getCSOsForRows(indices);
    }

    public MdxDataSetParetoRankManager getParetoRankManager() {
        return (MdxDataSetParetoRankManager) getParent();
    }

    public int getRankNumber() {
        return getInt(RANK_NUMBER);
    }

    @Override
    public String getPresentationName() {
        String name = RANK + getRankNumber();
        return getRankNumber() == getParetoRankManager().getRankCount() ? name + "+" : name;
    }
}
