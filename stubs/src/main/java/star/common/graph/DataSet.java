// Stand-in for STAR-CCM+'s DataSet: a named set of plot data with the object that provides it; drawn blank.
package star.common.graph;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Units;
import star.locale.annotation.StarBeanProperty;

public class DataSet extends NamedObject
{
  public static final String DATA_PROVIDER_TAG = "DataProvider";
  private static final String SERIES_NAME_TAG = "SeriesName";
  private static final String SERIES_NAME_LOCKED_TAG = "SeriesNameLocked";

  public DataSet(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The object whose data this set shows. */
  public ClientServerObject getDataProvider()
  {
    return getClientServerObject(DATA_PROVIDER_TAG);
  }

  /** The name of the data series in the plot's legend. */
  @StarBeanProperty(display = "Series Name", hint = "The name of the data series in the legend")
  public String getSeriesName()
  {
    return getString(SERIES_NAME_TAG).isEmpty() ? getPresentationName() : getString(SERIES_NAME_TAG);
  }

  public void setSeriesName(String name)
  {
    set(SERIES_NAME_TAG, name);
  }

  /** Whether the series name stays as set (else it follows what the data set plots). */
  @StarBeanProperty(display = "Series Name Locked", hint = "Keeps the series name as set")
  public boolean getSeriesNameLocked()
  {
    return getBoolean(SERIES_NAME_LOCKED_TAG);
  }

  public void setSeriesNameLocked(boolean locked)
  {
    set(SERIES_NAME_LOCKED_TAG, locked);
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
