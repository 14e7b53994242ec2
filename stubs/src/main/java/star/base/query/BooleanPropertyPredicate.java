// Stand-in for STAR-CCM+'s BooleanPropertyPredicate.
package star.base.query;

public class BooleanPropertyPredicate
{
}
