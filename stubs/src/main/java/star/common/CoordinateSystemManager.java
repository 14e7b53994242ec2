// Stand-in for STAR-CCM+'s CoordinateSystemManager.
package star.common;

public class CoordinateSystemManager
{
}
