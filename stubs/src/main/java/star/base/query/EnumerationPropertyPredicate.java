// Stand-in for STAR-CCM+'s EnumerationPropertyPredicate.
package star.base.query;

public class EnumerationPropertyPredicate
{
}
