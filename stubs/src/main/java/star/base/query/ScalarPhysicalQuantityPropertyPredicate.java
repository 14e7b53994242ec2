// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityPropertyPredicate.
package star.base.query;

public class ScalarPhysicalQuantityPropertyPredicate
{
}
