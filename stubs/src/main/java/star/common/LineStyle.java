// Stand-in for STAR-CCM+'s LineStyle.
package star.common;

public class LineStyle
{
}
