// Stand-in for STAR-CCM+'s Cartesian2DPlot: an x-y plot; drawing is blank.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class Cartesian2DPlot extends StarPlot
{
  public Cartesian2DPlot(ClientServerObjectKey key)
  {
    super(key);
  }
}
