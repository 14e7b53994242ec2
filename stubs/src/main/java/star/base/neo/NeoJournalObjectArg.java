// Stand-in for STAR-CCM+'s NeoJournalObjectArg.
package star.base.neo;

public class NeoJournalObjectArg
{
}
