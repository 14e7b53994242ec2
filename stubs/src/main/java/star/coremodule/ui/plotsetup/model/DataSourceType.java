// Stand-in for STAR-CCM+'s DataSourceType: where a plot takes its data from.
package star.coremodule.ui.plotsetup.model;

import star.base.neo.SerializableEnum;

public enum DataSourceType implements SerializableEnum
{
  DESIGN_STUDY(0, "Design Study"),
  TABLE(1, "Table");

  private final int value;
  private final String presentationName;

  DataSourceType(int value, String presentationName)
  {
    this.value = value;
    this.presentationName = presentationName;
  }

  @Override
  public int getValue()
  {
    return value;
  }

  public String getPresentationName()
  {
    return presentationName;
  }
}
