// Stand-in for STAR-CCM+'s RelationshipPredicate: tests the objects related to an object (AncestorOf: its descendants).
package star.base.query;

import star.base.neo.ClientServerObject;

public class RelationshipPredicate extends QueryPredicate
{
  private final RelationshipOperator operator;
  private final QueryPredicate predicate;

  public RelationshipPredicate(RelationshipOperator operator, QueryPredicate predicate)
  {
    this.operator = operator;
    this.predicate = predicate;
  }

  public RelationshipOperator getOperator()
  {
    return operator;
  }

  public QueryPredicate getPredicate()
  {
    return predicate;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append('(').append(operator.name()).append(' ');
    predicate.write(sb);
    sb.append(')');
  }

  /** AncestorOf: true if some object below object satisfies the predicate. */
  @Override
  public boolean test(ClientServerObject object)
  {
    for (ClientServerObject child : object.getOwnedObjects())
    {
      if (predicate.test(child) || test(child))
      {
        return true;
      }
    }
    return false;
  }
}
