// Stand-in for STAR-CCM+'s HtmlUtils.
package star.base.neo;

public class HtmlUtils
{
}
