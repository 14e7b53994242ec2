// Stand-in for STAR-CCM+'s NamePredicate: tests an object's presentation name with a NameOperator.
package star.base.query;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;

public class NamePredicate extends QueryPredicate
{
  private final NameOperator operator;
  private final String name;

  public NamePredicate(NameOperator operator, String name)
  {
    this.operator = operator;
    this.name = name;
  }

  public NameOperator getOperator()
  {
    return operator;
  }

  public String getName()
  {
    return name;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append("(Name ").append(operator.name());
    word(sb, name);
    sb.append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    return object instanceof NamedObject && operator.test(((NamedObject) object).getPresentationName(), name);
  }
}
