// Stand-in for STAR-CCM+'s Units.
package star.common;

public class Units
{
}
