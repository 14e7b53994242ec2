// Stand-in for STAR-CCM+'s ParallelCoordinates: a parallel coordinates plot; drawing is blank.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class ParallelCoordinates extends StarPlot
{
  public ParallelCoordinates(ClientServerObjectKey key)
  {
    super(key);
  }
}
