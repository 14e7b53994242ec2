/*
 * Builds and runs a monitor-plot setup dialog in which each tab plots study monitors against one
 * chosen x monitor for a design study. Both initializers reduce their input to a list of studies
 * and a provider of left-axis monitors for each study. configureDialog records the first study,
 * defines five plot elements and seeds one tab per study. createPlot then walks the tabs of the
 * inherited plotSetupModel, builds x-y data-series configurations and asks the first study to
 * create the plot, so it relies on an initializer having succeeded first.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.common.RootObject;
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
import star.mdx.MdxStudyMonitor;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyXyDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxXyDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxMonitorFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithResponsesFMP;

@StarDialog(title = "Monitor Plot Setup")
public class MdxMonitorPlotSetupDialog extends MdxPlotSetupDialog {
  @StarField("Monitor Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Monitor Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * First study from getFirstStudy; createPlot creates the plot through it.
   */
  private MdxDesignStudy firstStudy;

  public MdxMonitorPlotSetupDialog(RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
    // Studies alone preselect no left-axis monitors, so the user picks them in the dialog.
    return configureDialog(studies, study -> Collections.emptyList());
  }

  public boolean initializeFromMonitors(Collection<MdxStudyMonitor> monitors) {
    // Owning studies of the monitors, without duplicates and in first-seen order.
    List<MdxDesignStudy> studies =
        monitors
            .stream()
            .map(p -> p.getStudyMonitorManager().getDesignStudy())
            .distinct()
            .collect(Collectors.toList());

    // Each study preselects only the monitors whose manager returns that same study instance,
    // compared with ==.
    return configureDialog(
        studies,
        study ->
            monitors
                .stream()
                .filter(m -> m.getStudyMonitorManager().getDesignStudy()
                    == study)
                .collect(Collectors.toList()));
  }

  /**
   * Returns false without configuring when getFirstStudy yields null; otherwise passes the
   * finished model to the base-class configureDialog and returns true.
   */
  public boolean configureDialog(
      Collection<MdxDesignStudy> studies,
      MdxMonitorPlotSetupDialog.SelectedVarsProvider svp) {
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    // create element models
    PlotElementModel studyModel =
        new PlotElementModel(
            PlotElementType.STUDY,
            PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxStudyWithResponsesFMP()));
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
    // Both axes use the monitor filter; the bottom axis takes exactly one monitor, the left axis
    // several.
    PlotElementModel bottomAxisModel =
        new PlotElementModel(
            PlotElementType.BOTTOM_AXIS,
            PlotSetupSelectionType.SINGLE_REQUIRED,
            Optional.of(new MdxMonitorFMP()));
    PlotElementModel leftAxisModel =
        new PlotElementModel(
            PlotElementType.LEFT_AXIS,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxMonitorFMP()));

    // create tab item viewmodel and add above groups
    TabModel tabModel =
        new TabModel(
            PlotElementType.LEFT_AXIS,
            PlotElementType.STUDY,
            new PlotElementModel[] {
              studyModel,
              designSetModel,
              oneDesignSetPerDSModel,
              bottomAxisModel,
              leftAxisModel
            });

    List<TabModelProperties> initialSelections = new ArrayList<>();
    // With no studies, a single blank tab opens on the study element with design sets merged into
    // one series.
    if (studies.isEmpty()) {
      // source not specified
      tabModel.setInitialExpanded(PlotElementType.STUDY);

      // set properties
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(
          PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet",
          false);
      initialSelections.add(tabModelProps);
    } else {
      // add initial selections
      for (MdxDesignStudy study : studies) {
        // set properties
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        // Unlike the history and parallel dialogs, no design set is preselected, so this tab
        // yields no series until the user picks at least one.
        tabModelProps.setSelected(PlotElementType.DESIGN_SET, new ArrayList<>());
        tabModelProps.setProperty(
            PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet",
            false);
        // The x axis starts on the study's default x monitor.
        tabModelProps.setSelected(
            PlotElementType.BOTTOM_AXIS, study.getStudyMonitors().getDefaultXMonitor());
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, svp.getSelectedVars(study));
        initialSelections.add(tabModelProps);
      }
    }

    // initialize xy plot setup dialog
    PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);

    configureDialog(TITLE, plotSetupModel);

    return true;
  }

  public void createPlot() {
    List<MdxXyDataSeriesConfig> dataSeriesList = new ArrayList<>();

    for (TabModelProperties props : plotSetupModel) {
      Optional<ClientServerObject> bottomVar =
          props.getFirstSelected(PlotElementType.BOTTOM_AXIS);
      List<ClientServerObject> leftVars = props.getSelectedList(PlotElementType.LEFT_AXIS);

      boolean oneDesignSetPerDataSet =
          props.getBoolean(
              PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet");

      Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      // A tab adds series only when it has a design-study source, at least one design set and an x
      // monitor.
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        List<ClientServerObject> designSets =
            props.getSelectedList(PlotElementType.DESIGN_SET);
        if (!designSets.isEmpty() && bottomVar.isPresent()) {
          for (ClientServerObject leftVar : leftVars) {
            // With the flag on, 2 left monitors and 3 design sets give 6 series sharing the same x
            // monitor; with it off they give 2 series over all 3 design sets.
            if (oneDesignSetPerDataSet) {
              // Make a data series for each design set
              for (ClientServerObject ds : designSets) {
                dataSeriesList.add(
                    new MdxStudyXyDataSeriesConfig(
                        bottomVar.get(), leftVar, List.of(ds)));
              }
            } else {
              dataSeriesList.add(
                  new MdxStudyXyDataSeriesConfig(
                      bottomVar.get(), leftVar, designSets));
            }
          }
        }
      }
    }

    // Called with the collected list whether or not any tab added a series.
    firstStudy.createMonitorPlotNoResult(PLOT_TITLE, dataSeriesList);
  }

  /**
   * Supplies the monitors preselected on the left axis of each study's tab; the initializers pass
   * it as a lambda.
   */
  private interface SelectedVarsProvider {
    List<? extends NamedObject> getSelectedVars(MdxDesignStudy study);
  }
}
