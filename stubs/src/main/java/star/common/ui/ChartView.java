// Stand-in for STAR-CCM+'s ChartView: the window panel of a plot; the chart is blank.
package star.common.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import star.common.StarPlot;
import star.coremodule.ui.layout.ui.LayoutTCView;

public class ChartView extends LayoutTCView
{
  private final StarPlot _plot;

  public ChartView(StarPlot plot)
  {
    super(plot.getRootObject() == null ? null : plot.getRootObject().getRootProcessObject());
    _plot = plot;
    add(new JLabel(plot.getPresentationName(), SwingConstants.CENTER), BorderLayout.NORTH);
    setDisplayName(plot.getPresentationName());
    setPreferredSize(new Dimension(400, 300));
  }

  public StarPlot getPlot()
  {
    return _plot;
  }
}
