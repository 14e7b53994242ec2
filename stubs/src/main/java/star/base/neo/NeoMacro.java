// Stand-in for STAR-CCM+'s NeoMacro.
package star.base.neo;

public class NeoMacro
{
}
