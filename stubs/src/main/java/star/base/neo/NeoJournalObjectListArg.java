// Stand-in for STAR-CCM+'s NeoJournalObjectListArg.
package star.base.neo;

public class NeoJournalObjectListArg<T>
{
}
