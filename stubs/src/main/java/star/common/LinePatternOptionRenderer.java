// Stand-in for STAR-CCM+'s LinePatternOptionRenderer.
package star.common;

public class LinePatternOptionRenderer
{
}
