// Stand-in for STAR-CCM+'s ClientServerObjectManager.
package star.base.neo;

public class ClientServerObjectManager<T>
{
}
