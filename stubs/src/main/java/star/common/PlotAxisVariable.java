// Stand-in for STAR-CCM+'s PlotAxisVariable: an object whose values can be put on a plot axis.
package star.common;

import star.base.neo.Localizable;

public interface PlotAxisVariable
{
  /** The name of the variable as its source knows it. */
  default String getReferenceName()
  {
    return this instanceof Localizable ? ((Localizable) this).getPresentationName() : toString();
  }
}
