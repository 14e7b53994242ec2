// Stand-in for STAR-CCM+'s TypePredicate: tests that an object is of a type.
package star.base.query;

import star.base.neo.ClientServerObject;

public class TypePredicate extends QueryPredicate
{
  private final Class<?> type;

  public TypePredicate(Class<?> type)
  {
    this.type = type;
  }

  @Override
  void write(StringBuilder sb)
  {
    sb.append("(Type");
    word(sb, type.getName());
    sb.append(')');
  }

  @Override
  public boolean test(ClientServerObject object)
  {
    return type.isInstance(object);
  }
}
