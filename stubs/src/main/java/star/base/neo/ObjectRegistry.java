// Stand-in for STAR-CCM+'s ObjectRegistry.
package star.base.neo;

public class ObjectRegistry
{
}
