// Stand-in for STAR-CCM+'s NeoObserver.
package star.base.neo;

public class NeoObserver
{
}
