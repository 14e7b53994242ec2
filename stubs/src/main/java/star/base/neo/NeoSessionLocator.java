// Stand-in for STAR-CCM+'s NeoSessionLocator.
package star.base.neo;

public class NeoSessionLocator
{
}
