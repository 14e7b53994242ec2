package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.model.DataSourceType;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Generic filter model provider for data source. This provider will act 
 * according to the type of associated data source. Tables are handled
 * directly, all other data sources are forwarded to the study provider.
 *
 */
public class MdxDataSourceFMP implements FilterModelProvider {

    private List<PlotElementType> observedElements = List.of(PlotElementType.DATA_SOURCE_TYPE);
    
    FilterModelProvider studyFMP;

    /**
     * Assumes a study data source by default
     */
    public MdxDataSourceFMP() {
        this(new MdxDesignStudyFMP());
    }

    /**
     * Constructor for optional study provider to extend type to other study
     * objects.
     * @param studyFMP provider used for non-table data sources
     */
    public MdxDataSourceFMP(FilterModelProvider studyFMP) {
        this.studyFMP = Objects.requireNonNull(studyFMP, "study filter model must not be null");
    }

    @Override
    public List<PlotElementType> getObservedElementTypes() {
        return Stream.concat(observedElements.stream(), studyFMP.getObservedElementTypes().stream())
                .distinct().collect(Collectors.toList());
    }

    private DataSourceType getDataSourceType(TabModelProperties propMap) {
        DataSourceType type = DataSourceType.DESIGN_STUDY;
        Optional<NeoProperty> props = propMap.get(PlotElementType.DATA_SOURCE_TYPE);
        if (props.isPresent()) {
            type = props.get().getEnum("DataSourceType", DataSourceType.class);
        }
        return type;
    }

    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        switch (getDataSourceType(propMap)) {
            case TABLE:
                return Optional.of(FilterModel.AugmentedTableFilterModel);
            default:
                return studyFMP.getFilterModel(root, propMap);
        }
    }

    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        switch (getDataSourceType(propMap)) {
            case TABLE:
                return new NeoProperty();
            default:
                return studyFMP.getContextMap(root, propMap);
        }
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties propMap) {
        return Optional.of(getDataSourceType(propMap));
    }

}
