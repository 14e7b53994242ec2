// Stand-in for STAR-CCM+'s IntVector.
package star.base.neo;

public class IntVector
{
}
