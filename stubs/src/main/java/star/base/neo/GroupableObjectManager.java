// Stand-in for STAR-CCM+'s GroupableObjectManager.
package star.base.neo;

public class GroupableObjectManager<T>
{
}
