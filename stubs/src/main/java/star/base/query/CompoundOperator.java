// Stand-in for STAR-CCM+'s CompoundOperator: how a CompoundPredicate joins its predicates.
package star.base.query;

public enum CompoundOperator
{
  And
}
