// Stand-in for STAR-CCM+'s StringVector.
package star.base.neo;

public class StringVector
{
}
