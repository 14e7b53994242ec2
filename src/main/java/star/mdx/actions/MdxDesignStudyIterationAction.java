/*
 * Shared helpers for actions that run design study iterations. shouldEnable allows a run only when
 * the process object, its project and the project's design study manager all exist, the project
 * and the manager are connected, and the manager is not running. The other helpers open design set
 * tables, open or create one design status pie plot per study, and switch to the validation tab
 * when any study is invalid.
 */
package star.mdx.actions;

import java.util.Collection;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import star.common.PiePlot;
import star.common.PlotManager;
import star.common.RootObject;
import star.common.StarPlot;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;

public abstract class MdxDesignStudyIterationAction extends MdxActiveProjectAction {

    /**
     * Returns false as soon as any link in the chain is null or disconnected; only a connected
     * manager that is not running gives true.
     */
    protected boolean shouldEnable() {
        MdxProcessObject mpo = this.getMdxProcessObject();
        if (mpo != null) {
            MdxProject project = mpo.getMdxProject();
            if (project != null && project.isConnected()) {
                MdxDesignStudyManager studyManager = project.getDesignStudyManager();
                if (studyManager != null && studyManager.isConnected()) {
                    return !studyManager.isRunning();
                }
            }
        }

        return false;
    }
    
    /**
     * Opens the all-designs table of each study, then opens the first study's table once more
     * after the loop.
     */
    protected void openOutputTables(Collection<MdxDesignStudy> studies) {
        if (!studies.isEmpty()) {
            for (MdxDesignStudy study : studies) {
                // Open tables for the DoE output.
                study.getDesignSets().getAllDesignSet().openTableView();
            }
            MdxDesignStudy firstStudy = studies.iterator().next();
            if (firstStudy != null) {
                firstStudy.getDesignSets().getAllDesignSet().openTableView();
            }
        }
    }

    protected void openOrCreateDesignStatusPiePlot(Collection<MdxDesignStudy> studies) {
        if (!studies.isEmpty()) {
            for (MdxDesignStudy study : studies) {
                //If pie plots exist for this study, open the first entry in
                //the filtered list.  Otherwise, create a design status pie chart.
                Collection<PiePlot> designStatusPlots = hasPlotsForStudy(PiePlot.class, study);
                if (designStatusPlots.isEmpty()) {
                    // The plot name embeds the study's presentation name, so a study presented as
                    // Study 1 gives Design Status- 'Study 1'.
                    String plotName = String.format("Design Status- '%s'", study.getPresentationName());
                    study.createDesignStatusPieChartNoResult(plotName);
                } else {
                    designStatusPlots.iterator().next().open();
                }
            }
        }
    }

    /**
     * Returns a collection rather than a boolean: every plot of the given type in the study's plot
     * manager that has at least one data set whose data provider is this exact study object,
     * compared by identity. An empty result means that no such plot exists.
     */
    private <T extends StarPlot> Collection<T> hasPlotsForStudy(Class<T> type, MdxDesignStudy study) {
        PlotManager mgr = RootObject.getInstance(study).getPlotManager();
        Predicate<T> containsMatchingStudyProvider = (p) -> p.getDataSetManager().getDataSets().stream()
                .anyMatch(d -> d.getDataProvider() == study);

        return (Collection<T>) mgr.getPlots().stream().filter(type::isInstance)
                .map(type::cast).filter(containsMatchingStudyProvider).collect(Collectors.toList());
    }
    
    protected void openDesignSetOutputTable(Collection<MdxDesignSet> designSets) {
        if (!designSets.isEmpty()) {
            for (MdxDesignSet designSet : designSets) {
                designSet.openTableView();
            }
        }
    }
    
    /**
     * Stops at the first invalid study. When all studies are valid, or the collection is empty,
     * the current tab is left alone.
     */
    protected void vaidateOnError(Collection<MdxDesignStudy> studies) {
        boolean valid = true;
        for (MdxDesignStudy study : studies) {
            if (!study.isValid()) {
                valid = false;
                break;
            }
        }
        // This activates the validation pane
        if (!valid) {
            this.getMdxProcessObject().activateValidationTab();
        }
    }
    
}
