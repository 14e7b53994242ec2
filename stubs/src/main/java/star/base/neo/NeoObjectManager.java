// Stand-in for STAR-CCM+'s NeoObjectManager.
package star.base.neo;

public interface NeoObjectManager
{
}
