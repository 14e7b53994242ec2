// Stand-in for STAR-CCM+'s ObjectNameFactory.
package star.common;

public class ObjectNameFactory
{
}
