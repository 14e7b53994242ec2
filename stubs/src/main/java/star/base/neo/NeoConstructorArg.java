// Stand-in for STAR-CCM+'s NeoConstructorArg.
package star.base.neo;

public class NeoConstructorArg
{
}
