// Stand-in for STAR-CCM+'s DoublePropertyPredicate.
package star.base.query;

public class DoublePropertyPredicate
{
}
