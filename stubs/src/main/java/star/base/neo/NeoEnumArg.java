// Stand-in for STAR-CCM+'s NeoEnumArg.
package star.base.neo;

public class NeoEnumArg
{
}
