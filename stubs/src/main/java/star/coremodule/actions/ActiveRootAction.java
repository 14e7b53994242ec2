// Stand-in for STAR-CCM+'s ActiveRootAction.
package star.coremodule.actions;

public class ActiveRootAction
{
}
