// Stand-in for STAR-CCM+'s LinePatternOption.
package star.common;

public class LinePatternOption
{
}
