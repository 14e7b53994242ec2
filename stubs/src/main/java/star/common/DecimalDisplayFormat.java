// Stand-in for STAR-CCM+'s DecimalDisplayFormat.
package star.common;

public class DecimalDisplayFormat
{
}
