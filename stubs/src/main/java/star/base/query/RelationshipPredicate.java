// Stand-in for STAR-CCM+'s RelationshipPredicate.
package star.base.query;

public class RelationshipPredicate
{
}
