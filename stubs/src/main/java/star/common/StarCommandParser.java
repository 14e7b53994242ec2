// Stand-in for STAR-CCM+'s StarCommandParser.
package star.common;

public class StarCommandParser
{
}
