// Stand-in for STAR-CCM+'s NeoSystemOut.
package star.base.neo;

public class NeoSystemOut
{
}
