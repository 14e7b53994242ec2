// Stand-in for STAR-CCM+'s NeoErrorManager.
package star.base.neo;

public class NeoErrorManager
{
}
