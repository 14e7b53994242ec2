// Stand-in for STAR-CCM+'s SimulationCustomizeAction.
package star.coremodule.actions;

public class SimulationCustomizeAction
{
}
