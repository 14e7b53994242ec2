// Stand-in for STAR-CCM+'s PiePlot: a pie chart; drawing is blank.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class PiePlot extends StarPlot
{
  public PiePlot(ClientServerObjectKey key)
  {
    super(key);
  }
}
