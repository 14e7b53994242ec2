// Stand-in for STAR-CCM+'s PlotElementType: the parts of a plot that the plot setup dialog asks for.
package star.coremodule.ui.plotsetup.model;

public enum PlotElementType
{
  DATA_SOURCE_TYPE("Data Source Type"),
  DATA_SOURCE("Data Source"),
  STUDY("Study"),
  DESIGN_SET("Design Set"),
  ONE_DESIGN_SET_PER_DATASET("One Design Set Per Data Set"),
  BOTTOM_AXIS("Bottom Axis"),
  LEFT_AXIS("Left Axis"),
  LEFT_AXIS_SENS_PARAM("Left Axis"),
  PARALLEL_AXIS("Axes"),
  PARALLEL_ORDER("Axis Order"),
  SIZE_SCALING("Size Scaling"),
  COLOR_SCALING("Color Scaling");

  private final String label;

  PlotElementType(String label)
  {
    this.label = label;
  }

  public String getLabel()
  {
    return label;
  }
}
