// Stand-in for STAR-CCM+'s BooleanVector.
package star.base.neo;

public class BooleanVector
{
}
