// Stand-in for STAR-CCM+'s UnitsManager.
package star.common;

public class UnitsManager
{
}
