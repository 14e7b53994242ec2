// Stand-in for STAR-CCM+'s CommandTokenizer.
package star.base.neo;

public class CommandTokenizer
{
}
