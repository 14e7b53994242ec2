// Stand-in for STAR-CCM+'s NumericNameComparator: orders names so that digit runs compare as numbers ("a2" < "a10").
package star.base.neo;

import java.math.BigInteger;
import java.util.Comparator;

public class NumericNameComparator implements Comparator<Object>
{
  @Override
  public int compare(Object o1, Object o2)
  {
    String a = name(o1);
    String b = name(o2);
    int i = 0;
    int j = 0;
    while (i < a.length() && j < b.length())
    {
      char ca = a.charAt(i);
      char cb = b.charAt(j);
      if (Character.isDigit(ca) && Character.isDigit(cb))
      {
        int ei = digitsEnd(a, i);
        int ej = digitsEnd(b, j);
        int c = new BigInteger(a.substring(i, ei)).compareTo(new BigInteger(b.substring(j, ej)));
        if (c != 0)
        {
          return c;
        }
        i = ei;
        j = ej;
      }
      else
      {
        int c = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
        if (c != 0)
        {
          return c;
        }
        i++;
        j++;
      }
    }
    int c = Integer.compare(a.length() - i, b.length() - j);
    return c != 0 ? c : a.compareTo(b);
  }

  private static int digitsEnd(String s, int start)
  {
    int e = start;
    while (e < s.length() && Character.isDigit(s.charAt(e)))
    {
      e++;
    }
    return e;
  }

  private static String name(Object o)
  {
    if (o instanceof NamedObject)
    {
      return ((NamedObject) o).getPresentationName();
    }
    return o == null ? "" : o.toString();
  }
}
