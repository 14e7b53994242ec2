// Stand-in for STAR-CCM+'s SimulationEffect: what a parameter's change does to a simulation.
package star.common;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;

public enum SimulationEffect implements Localizable, SerializableEnum
{
  UNKNOWN(0, "Unknown");

  private final int value;
  private final String presentationName;

  SimulationEffect(int value, String presentationName)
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
