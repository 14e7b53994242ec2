// Stand-in for STAR-CCM+'s SelectorDescriptor.
package star.coremodule.objectselector;

public class SelectorDescriptor
{
}
