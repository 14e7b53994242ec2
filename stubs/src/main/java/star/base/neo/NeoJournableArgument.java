// Stand-in for STAR-CCM+'s NeoJournableArgument.
package star.base.neo;

public class NeoJournableArgument
{
}
