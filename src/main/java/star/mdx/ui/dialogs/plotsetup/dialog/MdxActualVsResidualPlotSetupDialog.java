/*
 * Sets up and creates an actual-vs-residual plot from a dialog with one tab of study, design set,
 * one-design-set-per-dataset and left axis elements. The dialog can be seeded from design studies
 * or from surrogates. Both initializers reduce their input to a list of studies plus a provider of
 * each study's left-axis selection, and pass them to configureDialog. configureDialog records the
 * first study and builds one row of initial selections per study. createPlot relies on that state:
 * it turns each row's selected variables and design sets into data series and asks the recorded
 * study to create the plot.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import star.base.neo.ClientServerObject;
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
import star.mdx.MdxSurrogate;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithSurrogatesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxSurrogateFMP;

@StarDialog(title = "Actual vs Residual Plot Setup Dialog")
public class MdxActualVsResidualPlotSetupDialog extends MdxPlotSetupDialog {

  @StarField("Actual vs Residual Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Actual vs Residual Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * Set by configureDialog. While it is null the dialog was never configured, and createPlot
   * returns without doing anything. Otherwise it is the study that creates the plot for every row.
   */
  private MdxDesignStudy         firstStudy;

  public MdxActualVsResidualPlotSetupDialog(final RootObject root) {
    super(root);
  }

  /**
   * Each study's row starts with a one-element left-axis list holding that study's default
   * actual-vs-residual variable.
   */
  public boolean initializeFromStudies(final Collection<MdxDesignStudy> studies) {
    return configureDialog(studies,
        study -> List.of(study.getDefaultActualVsResidualPlotVar()));
  }

  public boolean initializeFromSurrogates(final Collection<MdxSurrogate> surrogates) {
    // distinct removes repeats by equals and keeps encounter order, so each study gets exactly one
    // row.
    final List<MdxDesignStudy> studies =
        surrogates.stream().map(s -> s.getSurrogateManager().getDesignStudy()).distinct()
            .collect(Collectors.toList());
    // The provider filters by reference identity, so a study's row preselects only its own
    // surrogates. For example, surrogates A and B of study S1 and C of S2 give two rows: S1 with
    // [A, B] and S2 with [C].
    return configureDialog(studies, study -> surrogates.stream()
        .filter(p -> p.getSurrogateManager().getDesignStudy() == study)
        .collect(Collectors.toList()));
  }

  public boolean configureDialog(final Collection<MdxDesignStudy> studies,
      final MdxPlotSetupDialog.SelectedVarsProvider svp) {
    // A null first study leaves the dialog unconfigured and makes the method return false. Callers
    // must check that result before showing the dialog.
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    final PlotElementModel studyModel =
        new PlotElementModel(PlotElementType.STUDY, PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxStudyWithSurrogatesFMP()));

    final PlotElementModel designSetModel =
        new PlotElementModel(PlotElementType.DESIGN_SET, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxDesignSetFMP()));

    // This element has no FMP. It only carries the boolean "OneDesignSetPerDataSet" property,
    // which createPlot reads back under the same key.
    final PlotElementModel oneDesignSetPerDSModel =
        new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());

    final PlotElementModel leftAxisModel =
        new PlotElementModel(PlotElementType.LEFT_AXIS, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxSurrogateFMP()));

    final TabModel tabModel =
        new TabModel(PlotElementType.LEFT_AXIS, PlotElementType.STUDY, new PlotElementModel[] {
            studyModel, designSetModel, oneDesignSetPerDSModel, leftAxisModel});

    final List<TabModelProperties> initialSelections = new ArrayList<>();
    // This branch runs only if getFirstStudy returned a study for an empty collection. It adds a
    // single blank row owned by root, with the study element expanded so the user picks one.
    if (studies.isEmpty()) {
      tabModel.setInitialExpanded(PlotElementType.STUDY);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet", false);
      initialSelections.add(tabModelProps);
    } else {
      for (MdxDesignStudy study : studies) {
        // Rows here are owned by the first study's project, not by root as in the empty branch.
        TabModelProperties tabModelProps = new TabModelProperties(firstStudy.getMdxProject());
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        // All design sets start selected, and the flag starts false. With these defaults each
        // variable becomes one series covering every design set.
        tabModelProps.setSelected(PlotElementType.DESIGN_SET,
            study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, svp.getSelectedVars(study));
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

    final List<MdxYDataSeriesConfig> dataSeriesList = new ArrayList<>();
    // Rows whose study selection is missing or is not a design study add no series.
    for (TabModelProperties props : plotSetupModel) {
      final List<ClientServerObject> vars = props.getSelectedList(PlotElementType.LEFT_AXIS);

      final Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        final List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
        final boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet");
        // A row with no design sets adds nothing and does not enable plot creation.
        if (!designSets.isEmpty()) {
          for (ClientServerObject var : vars) {
            // With the flag set, each variable and design set pair becomes its own series. For
            // example, 2 variables and 3 design sets give 6 series with the flag and 2 without it.
            if (oneDesignSetPerDataSet) {
              for (ClientServerObject ds : designSets) {
                dataSeriesList.add(new MdxStudyYDataSeriesConfig(var, List.of(ds)));
              }
            } else {
              dataSeriesList.add(new MdxStudyYDataSeriesConfig(var, designSets));
            }
          }
          // This is set once any row has design sets, even if it has no variables, so the plot may
          // be created with an empty series list.
          shouldCreatePlot = true;
        }
      }
    }

    if (shouldCreatePlot) {
      // All series go into one plot created through the first study, whichever study each row
      // selected.
      firstStudy.createActualVsResidualPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
