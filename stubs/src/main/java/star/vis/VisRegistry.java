// Stand-in for STAR-CCM+'s VisRegistry.
package star.vis;

public class VisRegistry
{
}
