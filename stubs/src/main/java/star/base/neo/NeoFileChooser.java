// Stand-in for STAR-CCM+'s NeoFileChooser.
package star.base.neo;

public class NeoFileChooser
{
}
