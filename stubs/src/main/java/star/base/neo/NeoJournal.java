// Stand-in for STAR-CCM+'s NeoJournal.
package star.base.neo;

public class NeoJournal
{
}
