// Stand-in for STAR-CCM+'s TypePredicate.
package star.base.query;

public class TypePredicate
{
}
