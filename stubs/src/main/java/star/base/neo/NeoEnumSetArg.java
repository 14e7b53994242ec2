// Stand-in for STAR-CCM+'s NeoEnumSetArg.
package star.base.neo;

public class NeoEnumSetArg
{
}
