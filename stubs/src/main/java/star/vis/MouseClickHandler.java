// Stand-in for STAR-CCM+'s MouseClickHandler.
package star.vis;

public interface MouseClickHandler
{
}
