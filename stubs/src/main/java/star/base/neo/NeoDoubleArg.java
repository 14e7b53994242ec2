// Stand-in for STAR-CCM+'s NeoDoubleArg.
package star.base.neo;

public class NeoDoubleArg
{
}
