// Stand-in for STAR-CCM+'s PlotAggregateObject: a plot object that may take more data providers dropped on it.
package star.common;

import java.util.Collection;

import star.base.neo.NamedObject;

public interface PlotAggregateObject
{
  default boolean canAggregate(Collection<? extends NamedObject> sources)
  {
    return false;
  }

  default void addDataProviders(Collection<? extends NamedObject> sources)
  {
  }
}
