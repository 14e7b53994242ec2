// Stand-in for STAR-CCM+'s ObjectInfo.
package star.common;

public class ObjectInfo
{
}
