// Stand-in for STAR-CCM+'s ObjectSelector.
package star.coremodule.objectselector;

public class ObjectSelector
{
}
