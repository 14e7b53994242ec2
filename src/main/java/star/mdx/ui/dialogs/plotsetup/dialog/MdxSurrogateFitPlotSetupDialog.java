/*
 * Builds the setup model for a surrogate fit plot and turns the user's choices into data series
 * for that plot. An initializer must run first. It is seeded either from design studies or from
 * surrogates, and it stores the first study, which createPlot needs before it does anything. Each
 * study gets one selection entry, which holds the study, its design sets, a flag for one design
 * set per data series, and the bottom-axis variables. createPlot reads those entries back and
 * expands each chosen variable into one or more series. It then asks the first study to create the
 * plot with all of them.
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
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyXDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxXDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithSurrogatesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxSurrogateFMP;

@StarDialog(title = "Surrogate Fit Plot Setup Dialog")
public class MdxSurrogateFitPlotSetupDialog extends MdxPlotSetupDialog {
  @StarField("Surrogate Fit Plot Setup Dialog")
  private static final String TITLE = Localizer.getField("TITLE");

  @StarField("Surrogate Fit Plot")
  private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  private MdxDesignStudy firstStudy;

  public MdxSurrogateFitPlotSetupDialog(RootObject root) {
    super(root);
  }

  public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
    // For each study, the bottom axis starts with only that study's default surrogate fit variable
    // selected.
    return configureDialog(studies, study -> List.of(study.getDefaultSurrogateFitPlotVar()));
  }

  public boolean initializeFromSurrogates(Collection<MdxSurrogate> surrogates) {
    // Studies come from each surrogate's manager, and distinct keeps the first occurrence of each
    // in order, so surrogates from studies A, A and B give the list [A, B].
    List<MdxDesignStudy> studies =
        surrogates.stream()
            .map(s -> s.getSurrogateManager().getDesignStudy())
            .distinct()
            .collect(Collectors.toList());
    // Each study's bottom axis starts with exactly the given surrogates whose study is that same
    // instance (compared with ==), so in the A, A, B example study A gets two surrogates and B
    // gets one.
    return configureDialog(
        studies,
        study ->
            surrogates.stream()
                .filter(p -> p.getSurrogateManager().getDesignStudy() == study)
                .collect(Collectors.toList()));
  }

  public boolean configureDialog(
      Collection<MdxDesignStudy> studies, MdxPlotSetupDialog.SelectedVarsProvider svp) {
    // The first study is kept in a field because createPlot needs it later; when none is found, no
    // model is built and false tells the caller the dialog was not configured.
    firstStudy = getFirstStudy(studies);
    if (firstStudy == null) {
      return false;
    }

    // Only one study can be chosen, and the choice is enforced; design sets and bottom-axis
    // variables allow several required choices; the flag element has no model provider.
    PlotElementModel studyModel =
        new PlotElementModel(
            PlotElementType.STUDY,
            PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
            Optional.of(new MdxStudyWithSurrogatesFMP()));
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
    PlotElementModel bottomAxisModel =
        new PlotElementModel(
            PlotElementType.BOTTOM_AXIS,
            PlotSetupSelectionType.MULTIPLE_REQUIRED,
            Optional.of(new MdxSurrogateFMP()));

    TabModel tabModel =
        new TabModel(
            PlotElementType.BOTTOM_AXIS,
            PlotElementType.STUDY,
            new PlotElementModel[ ] {
              studyModel, designSetModel, oneDesignSetPerDSModel, bottomAxisModel
            });

    List<TabModelProperties> initialSelections = new ArrayList<>();
    // With no studies, a single blank entry is made with the study element expanded and the flag
    // cleared, so the user starts by picking a study.
    if (studies.isEmpty()) {
      tabModel.setInitialExpanded(PlotElementType.STUDY);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(
          PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
      initialSelections.add(tabModelProps);
    } else {
      // Each study gets one entry with all its design sets selected and the flag off, so by
      // default each variable becomes one series that covers every set.
      for (MdxDesignStudy study : studies) {
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        tabModelProps.setSelected(PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(
            PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.BOTTOM_AXIS, svp.getSelectedVars(study));
        initialSelections.add(tabModelProps);
      }
    }

    PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);
    configureDialog(TITLE, plotSetupModel);
    return true;
  }

  /**
   * Entries are skipped if their first study selection is missing or not a design study, or if
   * they have no design sets. For two variables and three design sets, the flag on gives six
   * series, one per variable and set, and the flag off gives two series that each carry all three
   * sets.
   */
  public void createPlot() {
    if (firstStudy == null) return;

    boolean shouldCreatePlot = false;
    List<MdxXDataSeriesConfig> dataSeriesList = new ArrayList<>();
    for (TabModelProperties props : plotSetupModel) {
      List<ClientServerObject> vars = props.getSelectedList(PlotElementType.BOTTOM_AXIS);
      Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        List<ClientServerObject> designSets =
            props.getSelectedList(PlotElementType.DESIGN_SET);
        boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET,
          "OneDesignSetPerDataSet");
        if (!designSets.isEmpty()) {
          for (ClientServerObject var : vars) {
            if (oneDesignSetPerDataSet) {
              for(ClientServerObject ds : designSets) {
                dataSeriesList.add(new MdxStudyXDataSeriesConfig(var, List.of(ds)));
              }
            } else {
              dataSeriesList.add(new MdxStudyXDataSeriesConfig(var, designSets));
            }
          }
          // This is set for any entry with a study and design sets, even one with no variables, so
          // the plot can be requested with an empty series list.
          shouldCreatePlot = true;
        }
      }
    }

    if (shouldCreatePlot) {
      // Series from every entry, including entries for other studies, are passed to the first
      // study alone.
      firstStudy.createSurrogateFitPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
