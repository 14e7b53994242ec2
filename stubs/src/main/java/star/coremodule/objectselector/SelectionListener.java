// Stand-in for STAR-CCM+'s SelectionListener.
package star.coremodule.objectselector;

public interface SelectionListener
{
}
