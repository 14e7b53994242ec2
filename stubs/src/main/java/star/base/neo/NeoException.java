// Stand-in for STAR-CCM+'s NeoException.
package star.base.neo;

public class NeoException
{
}
