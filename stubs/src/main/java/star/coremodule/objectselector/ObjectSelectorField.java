// Stand-in for STAR-CCM+'s ObjectSelectorField.
package star.coremodule.objectselector;

public class ObjectSelectorField
{
}
