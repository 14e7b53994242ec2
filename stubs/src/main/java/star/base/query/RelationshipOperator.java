// Stand-in for STAR-CCM+'s RelationshipOperator: the relation a RelationshipPredicate follows.
package star.base.query;

public enum RelationshipOperator
{
  AncestorOf
}
