// Stand-in for STAR-CCM+'s NeoObservable.
package star.base.neo;

public class NeoObservable
{
}
