// Stand-in for STAR-CCM+'s NeoJournableArgument: a value that can be written into a macro journal as Java text.
package star.base.neo;

public interface NeoJournableArgument
{
  String asJournal(NeoJournal journal);
}
