// Stand-in for STAR-CCM+'s NeoStringArg.
package star.base.neo;

public class NeoStringArg
{
}
