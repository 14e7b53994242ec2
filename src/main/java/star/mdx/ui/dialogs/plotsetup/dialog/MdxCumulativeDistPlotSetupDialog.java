/*
 * Sets up and creates a cumulative distribution plot from a dialog with one tab of study, design
 * set, one-design-set-per-dataset and left axis elements. The dialog can be seeded from design
 * studies or from study parameters. Both initializers reduce their input to studies plus a
 * provider of each study's left-axis selection, and the private configureDialog turns these into
 * one row of initial selections per study. createPlot reads the rows back and builds one or more
 * data series per selected variable. Unlike the other setup dialogs, it creates the plot through
 * the study selected in the rows rather than the recorded first study.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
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
import star.mdx.MdxStudyParameter;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxYDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignStudyFMP;

@StarDialog(title = "Cumulative Distribution Plot Setup Dialog")
public class MdxCumulativeDistPlotSetupDialog extends MdxPlotSetupDialog {

  @StarField("Cumulative Distribution Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Cumulative Distribution Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  /**
   * Used only to gate configuration. createPlot does not read it and picks its study from the rows
   * instead.
   */
  private MdxDesignStudy firstStudy;

  public MdxCumulativeDistPlotSetupDialog(final RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(final Collection<MdxDesignStudy> studies) {
    return configureDialog(studies, study -> {
      final NamedObject defaultVar = study.getDefaultCumulativeDistPlotVar();
      // A study with no default variable starts with an empty, mutable left-axis list instead of a
      // list holding null.
      return defaultVar == null ? new ArrayList<>() : List.of(defaultVar);
    });
  }

  public boolean initializeFromParameters(final Collection<MdxStudyParameter> params) {
    // Parameters are grouped by their design study. distinct keeps encounter order, so each study
    // gets one row.
    final List<MdxDesignStudy> studies =
        params.stream().map(p -> p.getStudyParameterManager().getDesignStudy()).distinct()
            .collect(Collectors.toList());
    // The reference-identity filter makes each row preselect only the parameters of its own study.
    return configureDialog(studies, study -> params.stream()
        .filter(p -> p.getStudyParameterManager().getDesignStudy() == study)
        .collect(Collectors.toList()));
  }

  private boolean configureDialog(final Collection<MdxDesignStudy> studies,
      final MdxPlotSetupDialog.SelectedVarsProvider svp) {
    // With no first study the method returns false and builds no model.
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    final PlotElementModel studyModel =
        new PlotElementModel(PlotElementType.STUDY, PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxDesignStudyFMP()));

    final PlotElementModel designSetModel =
        new PlotElementModel(PlotElementType.DESIGN_SET, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxDesignSetFMP()));

    // This element has no FMP. It only holds the "OneDesignSetPerDataSet" boolean that createPlot
    // reads back.
    final PlotElementModel oneDesignSetPerDSModel =
        new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            PlotSetupSelectionType.SINGLE_REQUIRED, Optional.empty());

    final PlotElementModel leftAxisModel =
        new PlotElementModel(PlotElementType.LEFT_AXIS, PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxAllVarTypesFMP()));

    final TabModel tabModel =
        new TabModel(PlotElementType.LEFT_AXIS, PlotElementType.STUDY, new PlotElementModel[] {
            studyModel, designSetModel, oneDesignSetPerDSModel, leftAxisModel});

    final List<TabModelProperties> initialValues = new ArrayList<>();
    // Reached only if getFirstStudy returned a study for an empty collection. It adds one blank
    // row owned by root, with the study element expanded and the flag false.
    if (studies.isEmpty()) {
      tabModel.setInitialExpanded(PlotElementType.STUDY);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet", false);
      initialValues.add(tabModelProps);
    } else {
      for (MdxDesignStudy study : studies) {
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        // All of the study's design sets start selected and the flag starts false, so by default
        // each variable becomes one series over all design sets.
        tabModelProps.setSelected(PlotElementType.DESIGN_SET,
            study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, svp.getSelectedVars(study));
        initialValues.add(tabModelProps);
      }
    }

    final PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialValues);
    configureDialog(TITLE, plotSetupModel);
    return true;
  }

  public void createPlot() {
    // Holds the study of the last row that selected a design study. That study creates the plot
    // for all rows.
    MdxDesignStudy study = null;

    final List<MdxYDataSeriesConfig> dataSeriesList = new ArrayList<>();
    MdxStudyYDataSeriesConfig dataSeriesProps;
    for (TabModelProperties props : plotSetupModel) {
      final List<ClientServerObject> vars = props.getSelectedList(PlotElementType.LEFT_AXIS);

      final Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        // This assignment happens before the design set check, so a row without design sets still
        // decides the owning study.
        study = (MdxDesignStudy) s.get();
        final List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
        final boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
            "OneDesignSetPerDataSet");
        // Rows without design sets add no series but still count toward creating the plot.
        if (!designSets.isEmpty()) {
          for (ClientServerObject var : vars) {
            // The flag splits each variable into one series per design set. For example, 2
            // variables and 3 design sets give 6 series, or 2 series when the flag is clear.
            if (oneDesignSetPerDataSet) {
              for (ClientServerObject ds : designSets) {
                dataSeriesProps = new MdxStudyYDataSeriesConfig(var, List.of(ds));
                dataSeriesList.add(dataSeriesProps);
              }
            } else {
              dataSeriesProps = new MdxStudyYDataSeriesConfig(var, designSets);
              dataSeriesList.add(dataSeriesProps);
            }
          }
        }
      }
    }

    // The plot is created whenever any row selected a design study, even if the series list ended
    // up empty.
    if (study != null) {
      study.createCumulativeDistPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
