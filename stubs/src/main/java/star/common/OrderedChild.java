// Stand-in for STAR-CCM+'s OrderedChild.
package star.common;

public interface OrderedChild
{
}
