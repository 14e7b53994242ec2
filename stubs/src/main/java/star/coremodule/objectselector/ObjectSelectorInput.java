// Stand-in for STAR-CCM+'s ObjectSelectorInput.
package star.coremodule.objectselector;

public class ObjectSelectorInput
{
}
