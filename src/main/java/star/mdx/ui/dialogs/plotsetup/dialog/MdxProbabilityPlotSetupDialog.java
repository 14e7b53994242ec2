package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import star.base.neo.ClientServerObject;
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
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyXDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxXDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDataSourceFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithResponsesFMP;

/**
 * A plot setup dialog for the probability distribution plot type.
 */
@StarDialog(title = "Probability Distribution Plot Setup Dialog")
public class MdxProbabilityPlotSetupDialog extends MdxPlotSetupDialog {

  // These values are sourced from the localization
  @StarField("Probability Distribution Plot Setup Dialog")
  private final static String TITLE = Localizer.getField("TITLE");

  @StarField("Probability Distribution Plot")
  private final static String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  private MdxDesignStudy firstStudy;

  public MdxProbabilityPlotSetupDialog(RootObject root) {
    super(root);
  }

  /**
   * Configure the dialog. This method must be called before {@link #createPlot} for this
   * instance.
   * @param studies A collection of MdxDesignStudy objects to configure the dialog with.
   * @return True if the dialog was configured, false if it was not.
   */
  @Override
  public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
    return configureDialog(studies,(s) -> List.of(s.getDefaultProbabilityPlotVar()));
  }

  @Override
  public boolean initializeFromResponses(Collection<MdxStudyResponse> responses) {
    List<MdxDesignStudy> studies = responses.stream().
        map(p -> p.getStudyResponseManager().getDesignStudy()).
        distinct().collect(Collectors.toList());
    return configureDialog(studies, (s) -> responses.stream().filter(r -> r.getStudyResponseManager().getDesignStudy() == s).collect(Collectors.toList()));
  }

  public boolean configureDialog(Collection<MdxDesignStudy> studies, SelectedVarsProvider svp) {
    firstStudy = getFirstStudy(studies);

    if(firstStudy == null) { return false; }

    PlotElementModel dataSourceTypeModel = new PlotElementModel(PlotElementType.DATA_SOURCE_TYPE,
        PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());
    PlotElementModel dataSourceModel = new PlotElementModel(PlotElementType.DATA_SOURCE,
        PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED, Optional.of(new MdxDataSourceFMP(new MdxStudyWithResponsesFMP())));
    PlotElementModel designSetModel = new PlotElementModel(PlotElementType.DESIGN_SET,
        PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxDesignSetFMP()));
    PlotElementModel oneDesignSetPerDSModel = new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
        PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());
    PlotElementModel bottomAxisModel = new PlotElementModel(PlotElementType.BOTTOM_AXIS,
        PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxAllVarTypesFMP()));
    TabModel tabModel = new TabModel(PlotElementType.BOTTOM_AXIS, PlotElementType.DATA_SOURCE, dataSourceTypeModel, dataSourceModel, designSetModel,
        oneDesignSetPerDSModel, bottomAxisModel);

    List<TabModelProperties> initialSelections = new ArrayList<>();
    if (studies.isEmpty()) {
      // if no design study is selected as a data source, initially expand the data source tab and
      // leave the data source and design set selectors with nothing selected
      tabModel.setInitialExpanded(PlotElementType.DATA_SOURCE);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(PlotElementType.DATA_SOURCE_TYPE, "DataSourceType", DataSourceType.DESIGN_STUDY.getValue());
      tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
      initialSelections.add(tabModelProps);
    } else {
      for (MdxDesignStudy study : studies) {
        // if a design study is selected as a data source, we want to set the data source itself (and therefore
        // any fields that can be set as soon as a design study is set as a data source)
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setProperty(PlotElementType.DATA_SOURCE_TYPE, "DataSourceType", DataSourceType.DESIGN_STUDY.getValue());
        tabModelProps.setSelected(PlotElementType.DATA_SOURCE, study);
        tabModelProps.setSelected(PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.BOTTOM_AXIS, svp.getSelectedVars(study));
        initialSelections.add(tabModelProps);
      }
    }

    PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);
    configureDialog(TITLE, plotSetupModel);

    return true;
  }

  /**
   * Based on the dialog input, will create a plot using the variables specified by the user.
   * This method must be called after {@link #initializeFromStudies} for this instance.
   */
  @Override
  public void createPlot(){
    if (firstStudy == null) return;

    // The plot is created if at least one tab has a table as its data source, or a design study
    // (MdxDesignStudy) with at least one design set selected
    boolean shouldCreatePlot = false;
    List<MdxXDataSeriesConfig> dataSeriesList = new ArrayList<>();
    for (TabModelProperties props : plotSetupModel) {
      List<ClientServerObject> vars = props.getSelectedList(PlotElementType.BOTTOM_AXIS);

      Optional<ClientServerObject> dataSource = props.getFirstSelected(PlotElementType.DATA_SOURCE);
      if (dataSource.isPresent()) {
        if (dataSource.get() instanceof MdxDesignStudy) {
          List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
          boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet");
          if (!designSets.isEmpty()) {
            for (ClientServerObject var : vars) {
              if (oneDesignSetPerDataSet) {
                for (ClientServerObject ds : designSets) {
                  dataSeriesList.add(new MdxStudyXDataSeriesConfig(var, List.of(ds)));
                }
              } else {
                dataSeriesList.add(new MdxStudyXDataSeriesConfig(var, designSets));
              }
            }
            shouldCreatePlot = true;
          }
        } else if (dataSource.get() instanceof Table) {
          for (ClientServerObject var : vars) {
            dataSeriesList.add(new MdxXDataSeriesConfig(var));
          }
          shouldCreatePlot = true;
        }
      }
    }
    if (shouldCreatePlot) {
      firstStudy.createProbabilityPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
