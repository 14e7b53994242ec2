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
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudySensitivityDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxExcludeErrorDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxSensitivityParameterFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxSensitivityResponseFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithSensitivitiesFMP;

/**
 * A plot setup dialog for the sensitivity plot type.
 */
@StarDialog(title = "Sensitivity Plot Setup Dialog")
public class MdxSensitivityPlotSetupDialog extends MdxPlotSetupDialog {

  // These values are sourced from the localization
  @StarField("Sensitivity Plot Setup Dialog")
  private final static String TITLE = Localizer.getField("TITLE");

  @StarField("Sensitivity Plot")
  private final static String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  private MdxDesignStudy firstStudy;

  public MdxSensitivityPlotSetupDialog(RootObject root) {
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
    return configureDialog(studies,(s) -> {
      List<NamedObject> named = s.getDefaultSensitivityPlotVars();
      return  (!named.isEmpty() && named.get(0) != null) ? List.of(named.get(0)) : new ArrayList<>();
    });
  }

  @Override
  public boolean initializeFromResponses(Collection<MdxStudyResponse> responses) {
    List<MdxDesignStudy> studies = responses.stream().
        map(p -> p.getStudyResponseManager().getDesignStudy()).
        distinct().collect(Collectors.toList());
    return configureDialog(studies, (s) -> responses.stream().filter(p -> p.getStudyResponseManager().getDesignStudy() == s).collect(Collectors.toList()));
  }

  public boolean configureDialog(Collection<MdxDesignStudy> studies, SelectedVarsProvider svp) {
    firstStudy = getFirstStudy(studies);

    if(firstStudy == null) { return false; }

    PlotElementModel studyModel = new PlotElementModel(PlotElementType.STUDY, PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED,
        Optional.of(new MdxStudyWithSensitivitiesFMP()));
    PlotElementModel designSetModel = new PlotElementModel(PlotElementType.DESIGN_SET, PlotSetupSelectionType.MULTIPLE_REQUIRED,
        Optional.of(new MdxExcludeErrorDesignSetFMP()));
    PlotElementModel oneDesignSetPerDSModel = new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET, PlotSetupSelectionType.SINGLE_REQUIRED,
        Optional.empty());
    PlotElementModel leftAxisSensRespModel = new PlotElementModel(PlotElementType.LEFT_AXIS, PlotSetupSelectionType.SINGLE_REQUIRED,
        Optional.of(new MdxSensitivityResponseFMP()));
    PlotElementModel leftAxisSensParamModel = new PlotElementModel(PlotElementType.LEFT_AXIS_SENS_PARAM, PlotSetupSelectionType.MULTIPLE_REQUIRED,
        Optional.of(new MdxSensitivityParameterFMP()));
    TabModel tabModel = new TabModel(PlotElementType.LEFT_AXIS_SENS_PARAM, PlotElementType.STUDY, studyModel, designSetModel,
        oneDesignSetPerDSModel, leftAxisSensRespModel, leftAxisSensParamModel);

    // At least one valid study is present here, since the null check above returns otherwise
    List<TabModelProperties> initialSelections = new ArrayList<>();
    for (MdxDesignStudy study : studies) {
      List<? extends NamedObject> responses = svp.getSelectedVars(study);
      for (NamedObject response : responses) {
        TabModelProperties tabModelProps = new TabModelProperties(firstStudy.getMdxProject());
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        tabModelProps.setSelected(PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
        List<NamedObject> named = study.getDefaultSensitivityPlotVars();
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, response);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS_SENS_PARAM, named.subList(1, named.size()));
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

    // As long as there is at least one valid series, the plot will be created. Series are valid if they have a response selected,
    // at least one sensitivity parameter and design set selected, and a design study (MdxDesignStudy)
    boolean shouldCreatePlot = false;
    List<MdxStudySensitivityDataSeriesConfig> dataSeriesList = new ArrayList<>();
    for (TabModelProperties props : plotSetupModel) {
      Optional<ClientServerObject> leftRespVar = props.getFirstSelected(PlotElementType.LEFT_AXIS);
      List<ClientServerObject> leftParamVars = props.getSelectedList(PlotElementType.LEFT_AXIS_SENS_PARAM);

      Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
        boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet");
        if (!designSets.isEmpty() && leftRespVar.isPresent() && !leftParamVars.isEmpty()) {
          if (oneDesignSetPerDataSet) {
            for (ClientServerObject ds : designSets) {
              dataSeriesList.add(new MdxStudySensitivityDataSeriesConfig(leftRespVar.get(), leftParamVars, List.of(ds)));
            }
          } else {
            dataSeriesList.add(new MdxStudySensitivityDataSeriesConfig(leftRespVar.get(), leftParamVars, designSets));
          }
          shouldCreatePlot = true;
        }
      }
    }
    if (shouldCreatePlot) {
      firstStudy.createSensitivityPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
