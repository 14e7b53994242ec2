/*
 * Builds and runs a parallel-coordinates plot setup dialog with one tab per design study or table
 * source. initializeFromStudies records the first study, defines six plot elements and seeds each
 * tab with the study's default parallel-plot variables as both the axis selection and the axis
 * order. createPlot reads every tab of the inherited plotSetupModel and uses the ordered variable
 * list to build data-series configurations for each tab. It then asks the first study to create
 * the plot, and does nothing unless initializeFromStudies has set firstStudy.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.common.RootObject;
import star.common.Table;
import star.coremodule.ui.plotsetup.model.DataSourceType;
import star.coremodule.ui.plotsetup.model.PlotElementModel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.PlotSetupModel;
import star.coremodule.ui.plotsetup.model.PlotSetupSelectionType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.locale.Localizer;
import star.locale.annotation.StarDialog;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxParallelDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyParallelDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDataSourceFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxParallelOrderFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithResponsesFMP;

@StarDialog(title = "Parallel Plot Setup Dialog")
public class MdxParallelPlotSetupDialog extends MdxPlotSetupDialog {
  @StarField("Parallel Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Parallel Coordinates")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * First study from getFirstStudy; null makes createPlot return at once, otherwise the plot is
   * created through it.
   */
  private MdxDesignStudy firstStudy;

  public MdxParallelPlotSetupDialog(RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
    // Returns false and leaves the dialog unconfigured when no first study is found.
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    // create element models
    PlotElementModel dataSourceTypeModel =
        new PlotElementModel(
            PlotElementType.DATA_SOURCE_TYPE,
            PlotSetupSelectionType.SINGLE_REQUIRED,
            Optional.empty());
    // The data-source filter wraps the studies-with-responses filter.
    PlotElementModel dataSourceModel =
        new PlotElementModel(
            PlotElementType.DATA_SOURCE,
            PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxDataSourceFMP(new MdxStudyWithResponsesFMP())));
    PlotElementModel designSetModel =
        new PlotElementModel(
            PlotElementType.DESIGN_SET,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxDesignSetFMP()));
    PlotElementModel oneDesignSetPerDSModel =
        new PlotElementModel(
            PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            PlotSetupSelectionType.SINGLE_REQUIRED,
            Optional.empty());
    PlotElementModel axisModel =
        new PlotElementModel(
            PlotElementType.PARALLEL_AXIS,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxAllVarTypesFMP()));
    // Holds the axis order the user arranges; createPlot reads its Order property rather than the
    // axis selection.
    PlotElementModel axisOrderModel =
        new PlotElementModel(
            PlotElementType.PARALLEL_ORDER,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxParallelOrderFMP()));

    // create tab item viewmodel and add above groups
    TabModel tabModel =
        new TabModel(
            PlotElementType.PARALLEL_AXIS,
            PlotElementType.DATA_SOURCE,
            new PlotElementModel[] {
              dataSourceTypeModel,
              dataSourceModel,
              designSetModel,
              oneDesignSetPerDSModel,
              axisModel,
              axisOrderModel
            });

    List<TabModelProperties> initialSelections = new ArrayList<>();
    // With no studies, one blank tab opens on the data-source element, set to the design-study
    // type with design sets merged into one series.
    if (studies.isEmpty()) {
      // source not specified
      tabModel.setInitialExpanded(PlotElementType.DATA_SOURCE);

      // set properties
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(
          PlotElementType.DATA_SOURCE_TYPE,
          "DataSourceType",
          DataSourceType.DESIGN_STUDY.getValue());
      tabModelProps.setProperty(
          PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet",
          false);
      initialSelections.add(tabModelProps);
    } else {
      // add initial selections
      for (MdxDesignStudy study : studies) {
        // The same default list seeds both the axis selection and the Order property, so the
        // starting axis order is the study's default variable order.
        List<NamedObject> named = study.getDefaultParallelPlotVars();
        // set properties
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setProperty(
            PlotElementType.DATA_SOURCE_TYPE,
            "DataSourceType",
            DataSourceType.DESIGN_STUDY.getValue());
        tabModelProps.setSelected(PlotElementType.DATA_SOURCE, study);
        // All design sets of the study start selected.
        tabModelProps.setSelected(
            PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(
            PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet",
            false);
        tabModelProps.setSelected(PlotElementType.PARALLEL_AXIS, named);
        tabModelProps.setProperty(PlotElementType.PARALLEL_ORDER, "Order", named);
        initialSelections.add(tabModelProps);
      }
    }

    // initialize plot setup dialog
    PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);

    configureDialog(TITLE, plotSetupModel);
    return true;
  }

  public void createPlot() {
    if (firstStudy == null) {
      return;
    }

    boolean shouldCreatePlot = false;

    List<MdxParallelDataSeriesConfig> dataSeriesList = new ArrayList<>();
    for (TabModelProperties props : plotSetupModel) {
      // Variables come from the Order property, so series follow the user's axis order; an empty
      // order adds nothing for either kind of source.
      List<ClientServerObject> vars =
          props.getList(PlotElementType.PARALLEL_ORDER, "Order");

      // use the first selected data source; the selection is single, so there is only one
      Optional<ClientServerObject> dataSource =
          props.getFirstSelected(PlotElementType.DATA_SOURCE);

      if (dataSource.isPresent()) {
        if (dataSource.get() instanceof MdxDesignStudy) {
          List<ClientServerObject> designSets =
              props.getSelectedList(PlotElementType.DESIGN_SET);
          boolean oneDesignSetPerDataSet =
              props.getBoolean(
                  PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet");
          // Each tab's ordered variables form one series; with the flag on, 3 design sets give 3
          // series over the same axes, with it off a single series spans all 3.
          if (!designSets.isEmpty() && !vars.isEmpty()) {
            if (oneDesignSetPerDataSet) {
              // Make a data series for each design set
              for (ClientServerObject ds : designSets) {
                dataSeriesList.add(new MdxStudyParallelDataSeriesConfig(vars, List.of(ds)));
              }
            } else {
              dataSeriesList.add(new MdxStudyParallelDataSeriesConfig(vars, designSets));
            }

            shouldCreatePlot = true;
          }
        } else if (dataSource.get() instanceof Table && !vars.isEmpty()) {
          shouldCreatePlot = true;
          dataSeriesList.add(new MdxParallelDataSeriesConfig(vars));
        }
      }
    }

    // The plot is made only when some tab added a series, and always through the first study.
    if (shouldCreatePlot) {
      firstStudy.createParallelPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
