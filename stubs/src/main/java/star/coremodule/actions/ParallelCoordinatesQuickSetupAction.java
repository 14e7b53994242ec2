// Stand-in for STAR-CCM+'s ParallelCoordinatesQuickSetupAction.
package star.coremodule.actions;

public class ParallelCoordinatesQuickSetupAction
{
}
