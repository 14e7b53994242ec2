// Stand-in for STAR-CCM+'s NeoPathArg.
package star.base.neo;

public class NeoPathArg
{
}
