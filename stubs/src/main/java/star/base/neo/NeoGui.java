// Stand-in for STAR-CCM+'s NeoGui.
package star.base.neo;

public class NeoGui
{
}
