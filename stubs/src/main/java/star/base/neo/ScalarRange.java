// Stand-in for STAR-CCM+'s ScalarRange.
package star.base.neo;

public class ScalarRange
{
}
