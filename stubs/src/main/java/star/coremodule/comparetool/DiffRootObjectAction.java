// Stand-in for STAR-CCM+'s DiffRootObjectAction.
package star.coremodule.comparetool;

public class DiffRootObjectAction
{
}
