package star.mdx.ui.dialogs.plotsetup.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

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
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyXyDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxXyDataSeriesConfig;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyResponseFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxStudyWithResponsesFMP;

/**
 * A plot setup dialog for the response vs response plot type.
 */
@StarDialog(title = "Response vs Response Plot Setup Dialog")
public class MdxResponseVsResponseSetupDialog extends MdxPlotSetupDialog {

  // These values are sourced from the localization
  @StarField("Response vs. Response Plot Setup Dialog")
  private final static String TITLE = Localizer.getField("TITLE");

  @StarField("Response vs. Response Plot")
  private final static String PLOT_TITLE = Localizer.getField("PLOT_TITLE");

  private MdxDesignStudy firstStudy;

  public MdxResponseVsResponseSetupDialog(RootObject root) {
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
    firstStudy = getFirstStudy(studies);

    if(firstStudy == null) { return false; }

    PlotElementModel studyModel = new PlotElementModel(PlotElementType.STUDY, PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED, Optional.of(new MdxStudyWithResponsesFMP()));
    PlotElementModel designSetModel = new PlotElementModel(PlotElementType.DESIGN_SET, PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxDesignSetFMP()));
    PlotElementModel oneDesignSetPerDSModel = new PlotElementModel(PlotElementType.ONE_DESIGN_SET_PER_DATASET, PlotSetupSelectionType.SINGLE_REQUIRED,
        Optional.empty());
    PlotElementModel bottomAxisModel = new PlotElementModel(PlotElementType.BOTTOM_AXIS, PlotSetupSelectionType.SINGLE_REQUIRED, Optional.of(new MdxStudyResponseFMP()));
    PlotElementModel leftAxisModel = new PlotElementModel(PlotElementType.LEFT_AXIS, PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxStudyResponseFMP()));
    TabModel tabModel = new TabModel(PlotElementType.LEFT_AXIS, PlotElementType.STUDY, studyModel, designSetModel, oneDesignSetPerDSModel, bottomAxisModel, leftAxisModel);

    List<TabModelProperties> initialSelections = new ArrayList<>();
    if (studies.isEmpty()) {
      // if no design study is selected, initially expand the study tab and
      // leave the study and design set selectors with nothing selected
      tabModel.setInitialExpanded(PlotElementType.STUDY);
      TabModelProperties tabModelProps = new TabModelProperties(root);
      tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
      initialSelections.add(tabModelProps);
    } else {
      for (MdxDesignStudy study : studies) {
        // if a design study is selected, we want to set the study itself (and therefore
        // any fields that can be set as soon as a design study is set)
        NamedObject[] named = study.getDefaultResponseVsResponsePlotVars();
        TabModelProperties tabModelProps = new TabModelProperties(root);
        tabModelProps.setSelected(PlotElementType.STUDY, study);
        tabModelProps.setSelected(PlotElementType.DESIGN_SET, study.getDesignSets().getAllDesignSet());
        tabModelProps.setProperty(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet", false);
        tabModelProps.setSelected(PlotElementType.BOTTOM_AXIS, named[0]);
        tabModelProps.setSelected(PlotElementType.LEFT_AXIS, named[1]);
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

    // The plot is created if at least one tab has a design study (MdxDesignStudy) with at least one
    // design set and a bottom axis variable selected
    boolean shouldCreatePlot = false;
    List<MdxXyDataSeriesConfig> dataSeriesList = new ArrayList<>();
    for (TabModelProperties props : plotSetupModel) {
      Optional<ClientServerObject> bottomVar = props.getFirstSelected(PlotElementType.BOTTOM_AXIS);
      List<ClientServerObject> leftVars = props.getSelectedList(PlotElementType.LEFT_AXIS);
      boolean oneDesignSetPerDataSet = props.getBoolean(PlotElementType.ONE_DESIGN_SET_PER_DATASET, "OneDesignSetPerDataSet");

      Optional<ClientServerObject> s = props.getFirstSelected(PlotElementType.STUDY);
      if (s.isPresent() && s.get() instanceof MdxDesignStudy) {
        List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
        if (!designSets.isEmpty() && bottomVar.isPresent()) {
          for (ClientServerObject leftVar : leftVars) {
            if (oneDesignSetPerDataSet) {
              for (ClientServerObject ds : designSets) {
                dataSeriesList.add(new MdxStudyXyDataSeriesConfig(bottomVar.get(), leftVar, List.of(ds)));
              }
            } else {
              dataSeriesList.add(new MdxStudyXyDataSeriesConfig(bottomVar.get(), leftVar, designSets));
            }
          }
          shouldCreatePlot = true;
        }
      }
    }
    if (shouldCreatePlot) {
      firstStudy.createXYPlotNoResult(PLOT_TITLE, dataSeriesList);
    }
  }
}
