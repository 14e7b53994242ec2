// Stand-in for STAR-CCM+'s SimulationEffect.
package star.common;

public class SimulationEffect
{
}
