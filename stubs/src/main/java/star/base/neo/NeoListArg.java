// Stand-in for STAR-CCM+'s NeoListArg.
package star.base.neo;

public class NeoListArg
{
}
