// Stand-in for STAR-CCM+'s NeoCommandHelper.
package star.base.neo;

public class NeoCommandHelper
{
}
