// Stand-in for STAR-CCM+'s CsoEqualityComparator.
package star.coremodule;

public class CsoEqualityComparator
{
}
