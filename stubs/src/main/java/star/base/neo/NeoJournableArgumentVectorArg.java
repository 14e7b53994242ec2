// Stand-in for STAR-CCM+'s NeoJournableArgumentVectorArg.
package star.base.neo;

public class NeoJournableArgumentVectorArg
{
}
