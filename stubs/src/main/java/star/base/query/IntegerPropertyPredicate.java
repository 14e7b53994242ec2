// Stand-in for STAR-CCM+'s IntegerPropertyPredicate.
package star.base.query;

public class IntegerPropertyPredicate
{
}
