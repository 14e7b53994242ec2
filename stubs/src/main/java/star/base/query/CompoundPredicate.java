// Stand-in for STAR-CCM+'s CompoundPredicate.
package star.base.query;

public class CompoundPredicate
{
}
