// Stand-in for STAR-CCM+'s StringPropertyPredicate.
package star.base.query;

public class StringPropertyPredicate
{
}
