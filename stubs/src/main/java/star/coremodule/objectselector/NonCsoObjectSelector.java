// Stand-in for STAR-CCM+'s NonCsoObjectSelector.
package star.coremodule.objectselector;

public class NonCsoObjectSelector
{
}
