// Stand-in for STAR-CCM+'s CompoundPredicate: joins predicates with a CompoundOperator.
package star.base.query;

import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObject;

public class CompoundPredicate extends QueryPredicate
{
  private final CompoundOperator operator;
  private final List<QueryPredicate> predicates;

  public CompoundPredicate(CompoundOperator operator, List<? extends QueryPredicate> predicates)
  {
    this.operator = operator;
    this.predicates = new ArrayList<>(predicates);
  }

  public CompoundOperator getOperator()
  {
    return operator;
  }

  public List<QueryPredicate> getPredicates()
  {
    return new ArrayList<>(predicates);
  }

  @Override
  public boolean isCompound()
  {
    return true;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append('(').append(operator.name());
    for (QueryPredicate p : predicates)
    {
      sb.append(' ');
      p.write(sb);
    }
    sb.append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    for (QueryPredicate p : predicates)
    {
      if (p != null && !p.test(object))
      {
        return false;
      }
    }
    return true;
  }
}
