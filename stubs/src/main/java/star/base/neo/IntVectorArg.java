// Stand-in for STAR-CCM+'s IntVectorArg.
package star.base.neo;

public class IntVectorArg
{
}
