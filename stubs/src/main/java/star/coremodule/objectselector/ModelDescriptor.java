// Stand-in for STAR-CCM+'s ModelDescriptor.
package star.coremodule.objectselector;

public class ModelDescriptor
{
}
