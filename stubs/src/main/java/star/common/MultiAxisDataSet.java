// Stand-in for STAR-CCM+'s MultiAxisDataSet: a plot data set with several axes and its drawing styles.
package star.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.common.graph.CsvFile;
import star.common.graph.DataSet;
import star.common.graph.PlotObjectTableAccessor;

public class MultiAxisDataSet<T extends ClientServerObject> extends DataSet implements TableModelProvider, TableDataExport
{
  public static final String INVALID_COLUMN_INPUT = "Invalid column";

  public static final String AXIS_TYPE_MANAGER_TAG = "AxisTypeManager";
  public static final String PLOTTING_MODE_TAG = "PlottingMode";
  public static final String LINE_STYLE_TAG = "LineStyle";
  public static final String SYMBOL_STYLE_TAG = "SymbolStyle";
  public static final String BUBBLE_STYLE_TAG = "BubbleStyle";
  public static final String FILL_STYLE_TAG = "FillStyle";

  public MultiAxisDataSet(ClientServerObjectKey key)
  {
    super(key);
  }

  @SuppressWarnings("unchecked")
  public T getAxisTypeManager()
  {
    return (T) getClientServerObject(AXIS_TYPE_MANAGER_TAG);
  }

  public PlottingMode getPlottingMode()
  {
    PlottingMode m = getEnum(PLOTTING_MODE_TAG, PlottingMode.class);
    return m == null ? PlottingMode.DEFAULT : m;
  }

  public void setPlottingMode(PlottingMode mode)
  {
    set(PLOTTING_MODE_TAG, mode);
  }

  public boolean isValidPlottingMode(PlottingMode mode)
  {
    return mode != null;
  }

  public LineStyle getLineStyle()
  {
    return style(LineStyle.class, LINE_STYLE_TAG);
  }

  public SymbolStyle getSymbolStyle()
  {
    return style(SymbolStyle.class, SYMBOL_STYLE_TAG);
  }

  public BubbleStyle getBubbleStyle()
  {
    return style(BubbleStyle.class, BUBBLE_STYLE_TAG);
  }

  public FillStyle getFillStyle()
  {
    return style(FillStyle.class, FILL_STYLE_TAG);
  }

  private <S extends ClientServerObject> S style(Class<S> type, String tag)
  {
    ClientServerObject o = getClientServerObject(tag);
    return type.isInstance(o) ? type.cast(o) : getInProcessServer().createChild(type, this, tag);
  }

  /** One column per axis. */
  public int getColumnCount()
  {
    T m = getAxisTypeManager();
    return m instanceof ClientServerObjectManager ? ((ClientServerObjectManager<?>) m).size() : 2;
  }

  /** The variables the data set plots; none here. */
  public Collection<CsoKeyProvider> getAllVariables()
  {
    return new ArrayList<>();
  }

  /** The table the server keeps on the data set, under the key in tag "TableDataKey" (null if none). */
  private String tableKey()
  {
    String k = getString("TableDataKey");
    return k.isEmpty() ? null : k;
  }

  /** The objects shown in the given rows of the table (their ids are the table's column "CsoColumnId"). */
  protected Collection<ClientServerObject> getCSOsForRows(Collection<Integer> rows)
  {
    if (tableKey() == null)
    {
      return new ArrayList<>();
    }
    return new PlotObjectTableAccessor(this, null).getCSOsForRows(tableKey(), getInt("CsoColumnId"), rows);
  }

  /** The data set's own table: the server's table if it keeps one, else one empty column per axis. */
  @Override
  public TableModel getTableModel()
  {
    if (tableKey() != null)
    {
      PlotObjectTableAccessor t = new PlotObjectTableAccessor(this, null);
      int ids = getInt("CsoColumnId");
      DefaultTableModel model = new DefaultTableModel(t.getLength(tableKey()), 0);
      for (int c = 0; t.getColumn(tableKey(), c, Integer.MAX_VALUE) != null; c++)
      {
        if (c != ids)
        {
          double[] col = t.getColumn(tableKey(), c, Integer.MAX_VALUE);
          Object[] values = new Object[col.length];
          for (int i = 0; i < col.length; i++)
          {
            values[i] = col[i];
          }
          model.addColumn(t.getHeader(tableKey(), c), values);
        }
      }
      return model;
    }
    DefaultTableModel model = new DefaultTableModel(0, 0);
    for (int i = 0; i < getColumnCount(); i++)
    {
      model.addColumn(getPresentationName() + " " + (i + 1));
    }
    return model;
  }

  /** Writes the data set's table (getTableModel) to the file at filePath, its columns parted by delim. */
  @Override
  public void export(String filePath, String delim)
  {
    export(new File(filePath), delim);
  }

  @Override
  public void export(File file, String delim)
  {
    CsvFile.save(file, getTableModel(), delim, null);
  }
}
