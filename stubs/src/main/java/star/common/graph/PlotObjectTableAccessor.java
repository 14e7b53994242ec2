// Stand-in for STAR-CCM+'s PlotObjectTableAccessor: reads a plot object's table data, kept in-process on the object.
package star.common.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.base.neo.NeoProperty;
import star.common.Units;

/**
 * The table under key K is the owner's property K: a NeoProperty with "Headers" (list of String),
 * "Units" (list of Units, may hold nulls) and "Columns" (list of double[] or DoubleVector); optionally
 * "Objects" (the object of each row, which getCSOsForRows prefers to the ids of the CSO column).
 * A key with no table reads as an empty table.
 */
public class PlotObjectTableAccessor
{
  public static final String HEADERS_TAG = "Headers";
  public static final String UNITS_TAG = "Units";
  public static final String COLUMNS_TAG = "Columns";
  public static final String OBJECTS_TAG = "Objects";

  private final ClientServerObject _owner;
  private final Runnable _flush;

  public PlotObjectTableAccessor(ClientServerObject owner, Runnable flush)
  {
    _owner = owner;
    _flush = flush;
  }

  /** Makes the pending drawing work finish before the table is read. */
  public void synchronizeData(String key)
  {
    if (_flush != null)
    {
      _flush.run();
    }
  }

  public String getHeader(String key, int index)
  {
    List<?> h = list(key, HEADERS_TAG);
    return index >= 0 && index < h.size() && h.get(index) != null ? h.get(index).toString() : "";
  }

  public Units getUnits(String key, int index)
  {
    List<?> u = list(key, UNITS_TAG);
    return index >= 0 && index < u.size() && u.get(index) instanceof Units ? (Units) u.get(index) : null;
  }

  public double[] getColumn(String key, int col, int columnCount)
  {
    List<?> cols = list(key, COLUMNS_TAG);
    if (col < 0 || col >= cols.size() || col >= columnCount)
    {
      return null;
    }
    Object c = cols.get(col);
    if (c instanceof double[])
    {
      return (double[]) c;
    }
    if (c instanceof DoubleVector)
    {
      DoubleVector v = (DoubleVector) c;
      double[] d = new double[v.size()];
      for (int i = 0; i < d.length; i++)
      {
        d[i] = v.get(i);
      }
      return d;
    }
    return null;
  }

  public int getLength(String key)
  {
    int n = 0;
    for (int c = 0; c < list(key, COLUMNS_TAG).size(); c++)
    {
      double[] col = getColumn(key, c, Integer.MAX_VALUE);
      n = Math.max(n, col == null ? 0 : col.length);
    }
    return n;
  }

  /** The objects whose ids stand in column csoColumn of the given rows. */
  public Collection<ClientServerObject> getCSOsForRows(String key, int csoColumn, Collection<Integer> rows)
  {
    List<ClientServerObject> found = new ArrayList<>();
    List<?> objects = list(key, OBJECTS_TAG); // the rows' objects themselves, if the table keeps them
    if (!objects.isEmpty() && rows != null)
    {
      for (Integer r : rows)
      {
        if (r != null && r >= 0 && r < objects.size() && objects.get(r) instanceof ClientServerObject
            && !found.contains(objects.get(r)))
        {
          found.add((ClientServerObject) objects.get(r));
        }
      }
      return found;
    }
    double[] ids = getColumn(key, csoColumn, Integer.MAX_VALUE);
    if (ids == null || rows == null)
    {
      return found;
    }
    for (Integer r : rows)
    {
      if (r != null && r >= 0 && r < ids.length)
      {
        ClientServerObject o = _owner.getObjectRegistry().getObjectById((long) ids[r]);
        if (o != null && !found.contains(o))
        {
          found.add(o);
        }
      }
    }
    return found;
  }

  private List<?> list(String key, String tag)
  {
    if (key == null)
    {
      return Collections.emptyList();
    }
    Object table = _owner.getProperty(key);
    if (!(table instanceof NeoProperty))
    {
      return Collections.emptyList();
    }
    Object v = ((NeoProperty) table).get(tag);
    return v instanceof List ? (List<?>) v : Collections.emptyList();
  }
}
