/*
 * Filters a caller's selected designs down to those whose design study is shown in the currently
 * activated layout window. The public filter gathers the shown studies once, through a helper that
 * resolves the active view, and keeps each design whose study is among them. Studies come from
 * chart plot data sets, a design set view or a surrogate residual view; any other view yields no
 * studies, so nothing is kept.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.common.StarPlot;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.mdx.MdxDataSet;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.MdxSurrogateResidualView;

/**
 * Class to provide helper functionality for determining selected
 * objects based on active TopComponent.
 *
 */
abstract class MdxTopComponentActionUtils {

    /**
     * Returns those of the given designs whose design study is shown
     * in the active TopComponent.
     */
    @Internal
    public static Collection<MdxDesign> getActiveTopCompDesigns(
                                                             Collection<MdxDesign> selectedDesigns) {

        // Studies are gathered once before the loop; with no matching view the list is empty and
        // every design is dropped.
        Collection<star.mdx.MdxDesignStudy> activeStudies = getActiveTopCompStudies();
        List<MdxDesign> activeSelectedDesigns = new ArrayList<MdxDesign>();

        for(star.mdx.MdxDesign design : selectedDesigns) {
            star.mdx.MdxDesignStudy study = design.getDesignManager().getDesignStudy();

            if( activeStudies.contains(study)) {
                activeSelectedDesigns.add(design);
            }
        }
        return activeSelectedDesigns;
    }

    private static Collection<MdxDesignStudy> getActiveTopCompStudies() {
        List<star.mdx.MdxDesignStudy> studies = new ArrayList<MdxDesignStudy>();
        // Asking for the base view class accepts any layout view, leaving the narrowing to the
        // instanceof branches below.
        star.coremodule.ui.layout.ui.LayoutTCView view = hasLayoutTCView(LayoutTCView.class);
        if(view != null) {
            if(view instanceof star.common.ui.ChartView) {
                star.common.ui.ChartView cv = (star.common.ui.ChartView)view;
                if(cv != null) {
                    final StarPlot plot = cv.getPlot();
                    if(plot != null) {
                        // Only MdxDataSet entries add a study, so a plot showing two data sets of
                        // one study lists it twice, which does not change the contains test.
                        studies.addAll((Collection) plot.getDataSetManager().getDataSets().stream().filter(d -> d instanceof MdxDataSet)
                            .map(d -> ((MdxDataSet) d).getDesignStudy()).collect(Collectors.toList()));
                    }
                }
            } else if(view instanceof star.mdx.ui.MdxDesignSetView) {
                star.mdx.ui.MdxDesignSetView sv = (star.mdx.ui.MdxDesignSetView)view;
                if(sv != null) {
                    studies.add(sv.getDesignSet().getDesignStudy());
                }
            } else if(view instanceof star.mdx.ui.MdxSurrogateResidualView) {
                star.mdx.ui.MdxSurrogateResidualView sResView = (star.mdx.ui.MdxSurrogateResidualView)view;
                if(sResView != null) {
                    // Only the study of the currently active surrogate is added.
                    studies.add(sResView.getActiveSurrogate().getDesignStudy());
                }
            }
        }

        return studies;
    }

    public static <T extends star.coremodule.ui.layout.ui.LayoutTCView> T hasLayoutTCView(Class<T> viewClass) {
        org.openide.windows.TopComponent tc = org.openide.windows.TopComponent.getRegistry().getActivated();
        if(tc instanceof star.coremodule.ui.layout.ui.LayoutTopComponent) {
            star.coremodule.ui.layout.ui.LayoutTCView view = ((star.coremodule.ui.layout.ui.LayoutTopComponent) tc).getView();
            // The view is swapped for the one the registry resolves from the layout before its
            // type is tested.
            view = star.vis.VisRegistry.getViewFromLayout(view);

            // This type check is what backs the unchecked cast below.
            if(viewClass.isInstance(view)) {
                return (T)view;
            }
        }
        // Null when the active window is not a layout window or its view is of another class.
        return null;
    }
}
