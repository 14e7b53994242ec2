// Stand-in for STAR-CCM+'s DataSet: a named set of plot data with the object that provides it; drawn blank.
package star.common.graph;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Units;

public class DataSet extends NamedObject
{
  public static final String DATA_PROVIDER_TAG = "DataProvider";

  public DataSet(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The object whose data this set shows. */
  public ClientServerObject getDataProvider()
  {
    return getClientServerObject(DATA_PROVIDER_TAG);
  }

  /** "header (units)", or the header alone when there are no units. */
  public static String combineHeaderAndUnits(String header, Units units)
  {
    String h = header == null ? "" : header;
    if (units == null)
    {
      return h;
    }
    String u = units.getPresentationName();
    return u == null || u.isEmpty() ? h : h + " (" + u + ")";
  }
}
