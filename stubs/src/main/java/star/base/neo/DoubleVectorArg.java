// Stand-in for STAR-CCM+'s DoubleVectorArg.
package star.base.neo;

public class DoubleVectorArg
{
}
