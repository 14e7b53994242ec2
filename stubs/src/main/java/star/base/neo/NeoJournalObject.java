// Stand-in for STAR-CCM+'s NeoJournalObject.
package star.base.neo;

public class NeoJournalObject
{
}
