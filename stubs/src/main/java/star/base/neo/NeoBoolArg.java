// Stand-in for STAR-CCM+'s NeoBoolArg.
package star.base.neo;

public class NeoBoolArg
{
}
