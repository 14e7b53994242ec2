// Stand-in for STAR-CCM+'s Selectable: an object that can be selected in the tree and views.
package star.common;

public interface Selectable
{
}
