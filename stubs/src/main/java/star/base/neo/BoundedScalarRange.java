// Stand-in for STAR-CCM+'s BoundedScalarRange.
package star.base.neo;

public class BoundedScalarRange
{
}
