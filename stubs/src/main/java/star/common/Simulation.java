// Stand-in for STAR-CCM+'s Simulation.
package star.common;

public class Simulation
{
}
