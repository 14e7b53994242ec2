// Stand-in for STAR-CCM+'s Pair.
package star.common;

public class Pair<T, U>
{
}
