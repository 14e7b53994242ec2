// Stand-in for STAR-CCM+'s PlottingMode: how a data set is drawn in a plot.
package star.common;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;

public enum PlottingMode implements Localizable, SerializableEnum
{
  DEFAULT(0, "Default"),
  PARETO(1, "Pareto"),
  BUBBLE(2, "Bubble"),
  HISTOGRAM(3, "Histogram");

  private final int value;
  private final String presentationName;

  PlottingMode(int value, String presentationName)
  {
    this.value = value;
    this.presentationName = presentationName;
  }

  @Override
  public int getValue()
  {
    return value;
  }

  @Override
  public String getPresentationName()
  {
    return presentationName;
  }
}
