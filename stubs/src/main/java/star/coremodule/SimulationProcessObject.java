// Stand-in for STAR-CCM+'s SimulationProcessObject.
package star.coremodule;

public class SimulationProcessObject
{
}
