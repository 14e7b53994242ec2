/*
 * Sets up and creates a bubble plot from a dialog with one tab. The tab holds a data source and
 * its type, design sets, the one-design-set-per-dataset flag, bottom and left axes, and optional
 * size and color scaling. initializeFromStudies records the first study and seeds one row per
 * study from that study's four default bubble plot variables. createPlot must follow a successful
 * initialization. It reads each row back, builds bubble data series for a design study source or a
 * table source, and asks the recorded study to create one plot holding all of them.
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
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxBubbleDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyBubbleDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDataSourceFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithResponsesFMP;

@StarDialog(title = "Bubble Plot Setup Dialog")
public class MdxBubblePlotSetupDialog extends MdxPlotSetupDialog {

  @StarField("Bubble Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Bubble Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * Null until initializeFromStudies succeeds. While null, createPlot does nothing; otherwise this
   * study creates the plot.
   */
  private MdxDesignStudy firstStudy;

  public MdxBubblePlotSetupDialog(final RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(final Collection<MdxDesignStudy> studies) {
    // A null first study returns false and leaves the dialog unconfigured.
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    // This element has no FMP and only stores the "DataSourceType" property. Every initial row
    // sets it to the design study type.
    final PlotElementModel dataSourceTypeModel =
        new PlotElementModel(PlotElementType.DATA_SOURCE_TYPE,
            PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());

    // Data source candidates come from MdxDataSourceFMP wrapping MdxStudyWithResponsesFMP.
    // createPlot accepts either a design study or a Table as the chosen source.
    final PlotElementModel dataSourceModel =
        new PlotElementModel(PlotElementType.DATA_SOURCE,
            PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxDataSourceFMP(new MdxStudyWithResponsesFMP())));

    final PlotElementModel designSetModel =
        new PlotElementModel(PlotElementType.DESIGN_SET, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxDesignSetFMP()));

    final PlotElementModel oneDesignSetPerDSModel =
        new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());

    final PlotElementModel bottomAxisModel =
        new PlotElementModel(PlotElementType.BOTTOM_AXIS, PlotSetupSelectionType.SINGLE_REQUIRED,
            Optional.of(new MdxAllVarTypesFMP()));

    final PlotElementModel leftAxisModel =
        new PlotElementModel(PlotElementType.LEFT_AXIS, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxAllVarTypesFMP()));

    // Size and color scaling use plain SINGLE selection, so they may be left empty. createPlot
    // then passes null for them.
    final PlotElementModel sizeScalingModel =
        new PlotElementModel(PlotElementType.SIZE_SCALING, PlotSetupSelectionType.SINGLE,
            Optional.of(new MdxAllVarTypesFMP()));

    final PlotElementModel colorScalingModel =
        new PlotElementModel(PlotElementType.COLOR_SCALING, PlotSetupSelectionType.SINGLE,
            Optional.of(new MdxAllVarTypesFMP()));

    final TabModel tabModel = new TabModel(PlotElementType.LEFT_AXIS, PlotElementType.DATA_SOURCE,
        new PlotElementModel[] {dataSourceTypeModel, dataSourceModel, designSetModel,
            oneDesignSetPerDSModel, bottomAxisModel, leftAxisModel, sizeScalingModel,
            colorScalingModel});

    final List<TabModelProperties> initialSelections = new ArrayList<>();
    // Reached only if getFirstStudy returned a study for an empty collection. It adds one row
    // owned by root, with the data source expanded and the source type and flag preset.
    if (studies.isEmpty()) {
      tabModel.setInitialExpanded(PlotElementType.DATA_SOURCE);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(PlotElementType.DATA_SOURCE_TYPE, "DataSourceType",
          DataSourceType.DESIGN_STUDY.getValue());
      tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet", false);
      initialSelections.add(tabModelProps);
    } else {
      for (MdxDesignStudy study : studies) {
        // The defaults are read by position: index 0 is the bottom axis, 1 the left axis, 2 size
        // scaling and 3 color scaling. The array therefore needs at least four entries.
        final NamedObject[] named = study.getDefaultBubblePlotVars();
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setProperty(PlotElementType.DATA_SOURCE_TYPE, "DataSourceType",
            DataSourceType.DESIGN_STUDY.getValue());
        tabModelProps.setSelected(PlotElementType.DATA_SOURCE, study);
        tabModelProps.setSelected(PlotElementType.DESIGN_SET,
            study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.BOTTOM_AXIS, named[0]);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, named[1]);
        tabModelProps.setSelected(PlotElementType.SIZE_SCALING, named[2]);
        tabModelProps.setSelected(PlotElementType.COLOR_SCALING, named[3]);
        initialSelections.add(tabModelProps);
      }
    }

    final PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);
    configureDialog(TITLE, plotSetupModel);
    return true;
  }

  public void createPlot() {
    if (firstStudy == null) {
      return;
    }
    boolean shouldCreatePlot = false;

    final List<MdxBubbleDataSeriesConfig> dataSeriesList = new ArrayList<>();
    MdxBubbleDataSeriesConfig dataSeriesProps;
    for (TabModelProperties props : plotSetupModel) {
      final Optional<ClientServerObject> bottomVar =
          props.getFirstSelected(PlotElementType.BOTTOM_AXIS);
      final List<ClientServerObject> leftVars = props.getSelectedList(PlotElementType.LEFT_AXIS);
      final Optional<ClientServerObject> sizeVar =
          props.getFirstSelected(PlotElementType.SIZE_SCALING);
      final Optional<ClientServerObject> colorVar =
          props.getFirstSelected(PlotElementType.COLOR_SCALING);
      // The flag is read for every row but only affects design study sources. Table sources ignore
      // it.
      final boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet");

      final Optional<ClientServerObject> dataSource =
          props.getFirstSelected(PlotElementType.DATA_SOURCE);
      // Rows with no data source selected contribute nothing.
      if (dataSource.isPresent()) {
        if (dataSource.get() instanceof MdxDesignStudy) {
          final List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
          // A study source needs both a design set and a bottom variable. Otherwise the row is
          // skipped and does not enable plot creation.
          if (!designSets.isEmpty() && bottomVar.isPresent()) {
            for (ClientServerObject leftVar : leftVars) {
              // With the flag set, each left variable gets one series per design set. For example,
              // 2 left variables and 3 design sets give 6 series, or 2 series when the flag is
              // clear.
              if (oneDesignSetPerDataSet) {
                for (ClientServerObject ds : designSets) {
                  dataSeriesProps =
                      new MdxStudyBubbleDataSeriesConfig(bottomVar.get(), leftVar,
                          sizeVar.orElse(null), colorVar.orElse(null), List.of(ds));
                  dataSeriesList.add(dataSeriesProps);
                }
              } else {
                dataSeriesProps =
                    new MdxStudyBubbleDataSeriesConfig(bottomVar.get(), leftVar, sizeVar.orElse(null),
                        colorVar.orElse(null), designSets);
                dataSeriesList.add(dataSeriesProps);
              }
            }
            shouldCreatePlot = true;
          }
        } else if (dataSource.get() instanceof Table) {
          for (ClientServerObject leftVar : leftVars) {
            dataSeriesProps =
                new MdxBubbleDataSeriesConfig(bottomVar.get(), leftVar, sizeVar.orElse(null),
                    colorVar.orElse(null));
            dataSeriesList.add(dataSeriesProps);
          }
          // Set even when the row has no left variables, so the plot can be created with no series
          // from that row.
          shouldCreatePlot = true;
        }
      }

    }

    if (shouldCreatePlot) {
      // Series from every row, study or table, go into one plot created through the first study.
      firstStudy.createBubblePlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
