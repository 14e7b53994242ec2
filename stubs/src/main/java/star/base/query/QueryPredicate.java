// Stand-in for STAR-CCM+'s QueryPredicate: a test on an object of the tree.
package star.base.query;

import star.base.neo.ClientServerObject;

public abstract class QueryPredicate
{
  public boolean isCompound()
  {
    return false;
  }

  public abstract boolean test(ClientServerObject object);

  /** Appends the text form that Query reads back. */
  abstract void write(StringBuilder sb);

  static void word(StringBuilder sb, String s)
  {
    sb.append(" \"").append(s.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
  }
}
