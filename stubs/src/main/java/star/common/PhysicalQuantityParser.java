// Stand-in for STAR-CCM+'s PhysicalQuantityParser.
package star.common;

public class PhysicalQuantityParser
{
}
