/*
 * Builds and runs a history-plot setup dialog for design studies, with one tab per study. The
 * three public initializers turn studies, study parameters or study responses into a list of
 * studies plus a provider of left-axis variables for each study. All three go through
 * configureDialog, which records the first study, defines five plot elements and seeds each tab's
 * initial selections. createPlot later reads every tab back from the inherited plotSetupModel,
 * turns the selections into data-series configurations and asks the first study to create the
 * plot. createPlot does nothing unless an initializer has set firstStudy.
 */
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
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDataSourceFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;

@StarDialog(title = "History Plot Setup Dialog")
public class MdxHistoryPlotSetupDialog extends MdxPlotSetupDialog {
  @StarField("History Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("History Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * Study chosen by getFirstStudy in configureDialog; createPlot creates the plot through it, and
   * null there means no plot is made.
   */
  private MdxDesignStudy firstStudy;

  public MdxHistoryPlotSetupDialog(RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
    // Each study starts with its single default history-plot variable on the left axis.
    return configureDialog(
        studies, study -> List.of(study.getDefaultHistoryPlotVar()));
  }

  public boolean initializeFromParameters(
      Collection<MdxStudyParameter> params) {
    // Collects the owning study of each parameter; distinct keeps first-seen order, so parameters
    // A1, B1, A2 from studies A and B give studies [A, B].
    List<MdxDesignStudy> studies =
        params
            .stream()
            .map(p -> p.getStudyParameterManager().getDesignStudy())
            .distinct()
            .collect(Collectors.toList());

    // Each study preselects only the parameters whose manager returns that same study instance,
    // compared with ==; in the example, A gets [A1, A2] and B gets [B1].
    return configureDialog(
        studies,
        study ->
            params
                .stream()
                .filter(p -> p.getStudyParameterManager().getDesignStudy()
                    == study)
                .collect(Collectors.toList()));
  }

  public boolean initializeFromResponses(
      Collection<MdxStudyResponse> responses) {
    List<MdxDesignStudy> studies =
        responses
            .stream()
            .map(r -> r.getStudyResponseManager().getDesignStudy())
            .distinct()
            .collect(Collectors.toList());

    return configureDialog(
        studies,
        study ->
            responses
                .stream()
                .filter(
                    r ->
                        r.getStudyResponseManager().getDesignStudy() == study)
                .collect(Collectors.toList()));
  }

  /**
   * Returns false and leaves the dialog unconfigured when getFirstStudy yields null; otherwise
   * hands the built model to the base-class configureDialog and returns true.
   */
  private boolean configureDialog(
      Collection<MdxDesignStudy> studies, MdxPlotSetupDialog.SelectedVarsProvider svp) {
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
    // createPlot accepts either a design study or a table as the single selected source.
    PlotElementModel dataSourceModel =
        new PlotElementModel(
            PlotElementType.DATA_SOURCE,
            PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxDataSourceFMP()));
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
    PlotElementModel leftAxisModel =
        new PlotElementModel(
            PlotElementType.LEFT_AXIS,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxAllVarTypesFMP()));

    // create tab item viewmodel and add above groups
    TabModel tabModel =
        new TabModel(
            PlotElementType.LEFT_AXIS,
            PlotElementType.DATA_SOURCE,
            new PlotElementModel[] {
              dataSourceTypeModel,
              dataSourceModel,
              designSetModel,
              oneDesignSetPerDSModel,
              leftAxisModel
            });

    List<TabModelProperties> initialValues = new ArrayList<>();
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
      initialValues.add(tabModelProps);
    } else {
      // add initial selections
      for (MdxDesignStudy study : studies) {
        // set properties
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setProperty(
            PlotElementType.DATA_SOURCE_TYPE,
            "DataSourceType",
            DataSourceType.DESIGN_STUDY.getValue());
        tabModelProps.setSelected(PlotElementType.DATA_SOURCE, study);
        tabModelProps.setSelected(
            PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(
            PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet",
            false);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, svp.getSelectedVars(study));
        initialValues.add(tabModelProps);
      }
    }

    // initialize plot setup dialog
    PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialValues);

    configureDialog(TITLE, plotSetupModel);
    return true;
  }

  public void createPlot() {
    if (firstStudy == null) {
      return;
    }

    boolean shouldCreatePlot = false;

    List<MdxYDataSeriesConfig> dataSeriesList = new ArrayList<>();
    // Tabs are read independently, and series from all of them go into one list for a single plot.
    for (TabModelProperties props : plotSetupModel) {
      List<ClientServerObject> vars = props.getSelectedList(PlotElementType.LEFT_AXIS);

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
          // A study source with no design set adds no series and does not by itself allow the
          // plot.
          if (!designSets.isEmpty()) {
            for (ClientServerObject var : vars) {
              // With the flag on, 2 variables and 3 design sets give 6 series; with it off they
              // give 2 series that each span all 3 design sets.
              if (oneDesignSetPerDataSet) {
                // Make a data series for each design set
                for (ClientServerObject ds : designSets) {
                  dataSeriesList.add(new MdxStudyYDataSeriesConfig(var, List.of(ds)));
                }
              } else {
                dataSeriesList.add(new MdxStudyYDataSeriesConfig(var, designSets));
              }
            }

            shouldCreatePlot = true;
          }
        } else if (dataSource.get() instanceof Table) {
          for (ClientServerObject var : vars) {
            dataSeriesList.add(new MdxYDataSeriesConfig(var));
          }

          shouldCreatePlot = true;
        }
      }
    }

    // The plot is made only if some tab had a usable source, and always through the first study,
    // whichever studies the tabs refer to.
    if (shouldCreatePlot) {
      firstStudy.createHistoryPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
