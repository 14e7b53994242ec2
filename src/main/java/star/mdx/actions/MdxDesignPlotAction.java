/*
 * Menu action for one study plot of a design, named and given an icon after that plot. It supplies
 * either an action that opens the plot in a new snapshot or one that opens it in an existing
 * snapshot.
 */
package star.mdx.actions;

import java.util.Collection;

import javax.swing.Action;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignPlot;
import star.mdx.MdxDesignSet;
import star.mdx.MdxStudyPlot;

@StarAction(display = "Open")
public class MdxDesignPlotAction extends MdxObjectMenuAction {
  private final MdxStudyPlot studyPlot;
  private final MdxDesignSet designSet;
  private final MdxDesign design;

  public MdxDesignPlotAction(MdxStudyPlot plot, MdxDesign parentDesign, MdxDesignSet parentDesignSet) {
    studyPlot = plot;
    designSet = parentDesignSet;
    design = parentDesign;

    putValue(NAME, studyPlot.toString());
    putValue(SMALL_ICON, studyPlot.getIcon());
  }

  @Override
  protected String getTitle() {
    return studyPlot.toString();
  }

  @Override
  protected Action getNewAction() {
    MdxDesignPlot designPlot = null;
    // The first design plot in preferred format order is used. If none is found, null is passed on
    // to the new-snapshot action.
    final Collection<MdxDesignPlot> designPlots = design.getDesignPlots().getDesignPlotsInPreferredFormatOrder(studyPlot);
    if (designPlots != null && !designPlots.isEmpty()) {
      designPlot = designPlots.iterator().next();
    }
    return new MdxOpenPlotInNewSnapshotAction(designPlot, designSet);
  }

  @Override
  protected Action getExistingAction() {
    // The existing-snapshot action works from the study plot and the design, not from a resolved
    // design plot.
    return new MdxOpenPlotInExistingSnapshotAction(studyPlot, design);
  }
}
