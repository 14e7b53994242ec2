// Stand-in for STAR-CCM+'s NeoIntArg.
package star.base.neo;

public class NeoIntArg
{
}
