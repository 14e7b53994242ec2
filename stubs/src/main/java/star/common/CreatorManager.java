// Stand-in for STAR-CCM+'s CreatorManager.
package star.common;

public class CreatorManager<T>
{
}
