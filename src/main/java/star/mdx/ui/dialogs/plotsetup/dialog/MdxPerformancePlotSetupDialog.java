/*
 * Builds a performance plot setup dialog for design studies and turns the user's choices into XY
 * data series. initializeFromStudies defines one tab with four selection elements: study, design
 * sets, bottom axis and left axis. It seeds one set of initial selections per study from that
 * study's defaults and passes the model to configureDialog. createPlot later iterates the tab
 * properties of plotSetupModel and asks the first study to build one plot. createPlot does nothing
 * until initializeFromStudies has stored a non-null first study.
 */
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
import star.mdx.ui.dialogs.plotsetup.fmp.MdxAllVarTypesFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxDesignSetFMP;
import star.mdx.ui.dialogs.plotsetup.fmp.MdxSmartSweepDesignStudyFMP;

@StarDialog(title = "Performance Plot Setup Dialog")
public class MdxPerformancePlotSetupDialog extends MdxPlotSetupDialog {

    /**
     * Study that receives the created plot; set by initializeFromStudies and checked by createPlot
     * before any work.
     */
    private MdxDesignStudy firstStudy;

    public MdxPerformancePlotSetupDialog(RootObject root) {
        super(root);
    }

    /**
     * Returns false without configuring the dialog when getFirstStudy yields null; otherwise it
     * configures the dialog and returns true.
     */
    public boolean initializeFromStudies(Collection<MdxDesignStudy> studies) {
        firstStudy = getFirstStudy(studies);

        if (firstStudy == null) {
            return false;
        }

        PlotElementModel studyModel = new PlotElementModel(PlotElementType.STUDY,
                PlotSetupSelectionType.SINGLE_REQUIRED_ENFORCED, Optional.of(new MdxSmartSweepDesignStudyFMP()));

        PlotElementModel designSetModel = new PlotElementModel(PlotElementType.DESIGN_SET,
                PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxDesignSetFMP()));

        PlotElementModel bottomAxisModel = new PlotElementModel(PlotElementType.BOTTOM_AXIS,
                PlotSetupSelectionType.SINGLE_REQUIRED, Optional.of(new MdxAllVarTypesFMP()));

        PlotElementModel leftAxisModel = new PlotElementModel(PlotElementType.LEFT_AXIS,
                PlotSetupSelectionType.MULTIPLE_REQUIRED, Optional.of(new MdxAllVarTypesFMP()));

        TabModel tabModel = new TabModel(PlotElementType.LEFT_AXIS, PlotElementType.STUDY, new PlotElementModel[] {
                studyModel, designSetModel, bottomAxisModel, leftAxisModel});

        List<TabModelProperties> initialSelections = new ArrayList<>();

        // With no studies, one blank selection set is still added and the study element starts
        // expanded, so the user begins by choosing a study.
        if (studies.isEmpty()) {
            tabModel.setInitialExpanded(PlotElementType.STUDY);
            TabModelProperties tabModelProps = new TabModelProperties(root);
            initialSelections.add(tabModelProps);
        }
        else {
            // Each study adds its own selection set. The default vars array must hold at least two
            // entries: index 0 goes to the bottom axis and index 1 to the left axis.
            for (MdxDesignStudy study: studies) {

                List<NamedObject> designSets = study.getDefaultPerformancePlotDesignSets();
                NamedObject[] named = study.getDefaultPerformancePlotVars();

                TabModelProperties tabModelProps = new TabModelProperties(root);
                tabModelProps.setSelected(PlotElementType.STUDY, study);
                tabModelProps.setSelected(PlotElementType.DESIGN_SET, designSets);
                tabModelProps.setSelected(PlotElementType.BOTTOM_AXIS, named[0]);
                tabModelProps.setSelected(PlotElementType.LEFT_AXIS, named[1]);
                initialSelections.add(tabModelProps);
            }
        }

        PlotSetupModel plotSetupModel = new PlotSetupModel(tabModel, initialSelections);

        configureDialog(TITLE, plotSetupModel);
        return true;
    }

    public void createPlot() {
        if (firstStudy == null) {
            return;
        }
        boolean shouldCreatePlot = false;
        List<MdxXyDataSeriesConfig> dataSeriesList = new ArrayList<>();

        // A selection set adds no series when it lacks a bottom variable or has no design sets.
        for (final TabModelProperties props : plotSetupModel ) {

            Optional<ClientServerObject> bottomVar = props.getFirstSelected(PlotElementType.BOTTOM_AXIS);
            List<ClientServerObject> leftVars = props.getSelectedList(PlotElementType.LEFT_AXIS);

            List<ClientServerObject> designSets = props.getSelectedList(PlotElementType.DESIGN_SET);
            if (!designSets.isEmpty() && bottomVar.isPresent()) {
                // Adds one series per pair of left variable and design set. For example, 2 left
                // variables and 3 design sets give 6 series that share one bottom variable.
                for (ClientServerObject leftVar: leftVars) {
                    for (ClientServerObject ds: designSets) {
                        dataSeriesList.add(new MdxStudyXyDataSeriesConfig(bottomVar.get(), leftVar, List.of(ds)));
                    }
                }
                // This is set even when leftVars is empty, so the plot is still requested with no
                // series from this selection set.
                shouldCreatePlot = true;
            }
        }

        // Series from every selection set go into a single plot on firstStudy, including series
        // whose selections name other studies.
        if (shouldCreatePlot) {
            firstStudy.createPerformancePlotNoResult(PLOT_TITLE, dataSeriesList);
        }
    }

    /**
     * Localized dialog and plot titles; the annotation text gives the default wording for each
     * key.
     */
    @StarField("Performance Plot Setup Dialog")
    private static final String TITLE = Localizer.getField("TITLE");
    @StarField("Performance Plot")
    private static final String PLOT_TITLE = Localizer.getField("PLOT_TITLE");
}
