// Stand-in for STAR-CCM+'s StringVectorArg.
package star.base.neo;

public class StringVectorArg
{
}
