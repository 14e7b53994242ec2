// Stand-in for STAR-CCM+'s NeoObjectManager: something that holds objects shown as children of a node.
package star.base.neo;

import java.util.Collection;
import java.util.Comparator;

public interface NeoObjectManager extends Localizable
{
  Collection<Object> getChildren();

  NeoSubject getChangedObservable();

  String getQualifiedName();

  boolean isEmpty();

  boolean autoExpand();

  /** Order of the children shown; null keeps their own order. */
  Comparator<Object> getChildrenComparator();
}
