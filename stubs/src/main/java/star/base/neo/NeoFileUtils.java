// Stand-in for STAR-CCM+'s NeoFileUtils.
package star.base.neo;

public class NeoFileUtils
{
}
