// Stand-in for STAR-CCM+'s BubbleStyle.
package star.common;

public class BubbleStyle
{
}
