// Stand-in for STAR-CCM+'s SelectorUtils.
package star.coremodule.objectselector;

public class SelectorUtils
{
}
