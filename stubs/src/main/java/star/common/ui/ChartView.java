// Stand-in for STAR-CCM+'s ChartView.
package star.common.ui;

public class ChartView
{
}
