// Stand-in for STAR-CCM+'s OrderedChild: a child of a root shown in its tree, in order.
package star.common;

public interface OrderedChild
{
  boolean childVisible();

  int childOrder();
}
