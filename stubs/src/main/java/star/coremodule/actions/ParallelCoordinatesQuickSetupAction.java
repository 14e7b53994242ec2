// Stand-in for STAR-CCM+'s ParallelCoordinatesQuickSetupAction: edits the selected data set's properties.
package star.coremodule.actions;

import star.locale.annotation.StarAction;

@StarAction(display = "Parallel Coordinates Setup...")
public class ParallelCoordinatesQuickSetupAction extends SimulationCustomizeAction
{
}
