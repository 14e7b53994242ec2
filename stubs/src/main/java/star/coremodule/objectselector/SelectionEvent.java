// Stand-in for STAR-CCM+'s SelectionEvent.
package star.coremodule.objectselector;

public class SelectionEvent
{
}
