/*
 * Narrows the current selection to what the active chart shows. It finds the star plot of the
 * activated window, then collects the design studies behind that plot's MDX data sets. Selected
 * designs are kept only when their study is among those studies. Each step returns an empty result
 * rather than null when no chart is active.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.windows.TopComponent;

import star.common.StarPlot;
import star.common.graph.DataSet;
import star.common.ui.ChartView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.mdx.MdxDataSet;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;

/**
 * Abstract action that can be activated if the topcompent is a star plot
 */
abstract class MdxActiveStarPlotAction extends MdxProjectAction {

    /**
     * Keeps selected designs in their lookup order and drops any design whose study is not
     * plotted, so with no active chart the result is empty.
     */
    protected Collection<MdxDesign> getActiveStarPlotSelectedDesigns() {
        List<MdxDesign> activeSelectedDesigns = new ArrayList<>();
        final Collection<MdxDesign> selectedDesigns = lookupObjects(MdxDesign.class);
        final Collection<MdxDesignStudy> activeStudies = getActiveStarPlotStudies();
        for (MdxDesign design : selectedDesigns) {
            final MdxDesignStudy study = design.getDesignManager().getDesignStudy();
            if (activeStudies.contains(study)) {
                activeSelectedDesigns.add(design);
            }
        }
        return activeSelectedDesigns;
    }

    protected Collection<MdxDesignStudy> getActiveStarPlotStudies() {
        List<MdxDesignStudy> studies = new ArrayList<>();
        StarPlot plot = getActiveStarPlot();
        if (null != plot) {
            for (DataSet dataSet : plot.getDataSetManager().getDataSets()) {
                // Data sets of other kinds are skipped, and a study plotted by several data sets
                // is added once per data set.
                if (dataSet instanceof MdxDataSet)
                    studies.add(((MdxDataSet)dataSet).getDesignStudy());
            }
        }
        return studies;
    }

    /**
     * Returns the plot of the activated top component if it is a layout showing a chart view, otherwise null.
     */
    protected StarPlot getActiveStarPlot() {
        TopComponent tc = TopComponent.getRegistry().getActivated();
        if( tc instanceof LayoutTopComponent && ((LayoutTopComponent) tc).getView() instanceof ChartView )
        {
            ChartView cv = (ChartView) ((LayoutTopComponent) tc).getView();
            if (cv != null)
                return cv.getPlot();
        }
        return null;
    }
}
