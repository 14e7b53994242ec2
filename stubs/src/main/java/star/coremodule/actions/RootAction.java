// Stand-in for STAR-CCM+'s RootAction.
package star.coremodule.actions;

public class RootAction
{
}
