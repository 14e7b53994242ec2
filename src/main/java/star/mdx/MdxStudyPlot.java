/*
 * A plot saved for each completed design. Its simulation and display name come from a linked
 * reference plot stored under the ReferencePlot key when one exists. Without one, the simulation
 * is null and the name is read from the plotName string. The deprecated format accessors map onto
 * the base class's first export format and single-format selection.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display="Study Plot", hint="Plot to be saved for each completed Design", visualId = "PlotNodeIcon")
public class MdxStudyPlot extends MdxVisObjectBase {

  private static final String REF_PLOT_KEY = "ReferencePlot";
  private static final String PLOT_NAME_TAG = "plotName";
  
  public MdxStudyPlot(ClientServerObjectKey key) {
    super(key);
  }

  public MdxReferenceSimulation getReferenceSimulation() {
    MdxReferenceSimulation refSim = null;
    if (hasReferencePlot()) {
      refSim = getReferencePlot().getReferenceSimulation();
    }
    return refSim;
  }
  
  public MdxStudyPlotManager getStudyPlotManager() {
    return (MdxStudyPlotManager)getParent();
  }

  @Deprecated
  public MdxVisFormatEnum getPlotFormat() {
    return getFirstExportFormat();
  }

  @Deprecated
  public void setPlotFormat(MdxVisFormatEnum formatType) {
    selectSingleExportFormat(formatType);
  }
  
  public boolean hasReferencePlot() {
    return getReferencePlot() != null;
  }
  
  public MdxReferencePlot getReferencePlot() {
    return (MdxReferencePlot) getClientServerObject(REF_PLOT_KEY);
  }
  
  @Override
  public String getPresentationName() {
    if (getReferencePlot() != null) {
      return getReferencePlot().getPresentationName();
    }
    // Reached only when there is no linked reference plot; the name then comes from the stored
    // plotName string.
    return getString(PLOT_NAME_TAG);
  }
}
