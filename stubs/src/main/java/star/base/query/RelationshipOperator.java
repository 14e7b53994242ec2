// Stand-in for STAR-CCM+'s RelationshipOperator.
package star.base.query;

public class RelationshipOperator
{
}
