// Stand-in for STAR-CCM+'s NeoClassArgument.
package star.base.neo;

public class NeoClassArgument
{
}
