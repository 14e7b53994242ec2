package star.mdx;

import javax.swing.table.TableModel;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoPathArg;
import star.base.neo.NeoStringArg;
import star.common.MultiAxisDataSet;
import star.common.PlottingMode;
import star.common.TableDataExport;
import star.common.TableModelProvider;
import star.common.Units;
import star.common.graph.CsvFile;
import star.common.graph.DataSet;
import star.common.graph.PlotObjectTableAccessor;
import star.common.graph.StarTableModel;
import star.coremodule.ApplicationManager;
import star.vis.scenegraph.SsgProcessor;

/**
 * A base class for MDX drawable data depicted in tabular form.
 */
public class MdxTabularDrawableData extends MdxDataSetDrawableData implements TableModelProvider, TableDataExport {

  private static final java.lang.String TABLE_DATA_KEY = "TableDataKey";
  private static final java.lang.String CSO_COLUMN_ID_TAG = "CsoColumnId";

  private final PlotObjectTableAccessor tableAccessor = new PlotObjectTableAccessor(this, SsgProcessor::flush);

  public MdxTabularDrawableData(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Gets the objects referenced by the given rows.
   */
  protected java.util.Collection<ClientServerObject> getCSOsForRows(java.util.Collection<java.lang.Integer> rows) {
    return tableAccessor.getCSOsForRows(getTableDataKey(), getCsoColumn(), rows);
  }

  /**
   * Executes the server side table synchronize method.
   */
  private void synchronizeData() {
    tableAccessor.synchronizeData(getTableDataKey());
  }

  private java.lang.String getTableDataKey() {
    java.lang.String tableDataKey = getString(TABLE_DATA_KEY);
    return tableDataKey.isEmpty() ? null : tableDataKey;
  }

  private int getCsoColumn() {
    return getInt(CSO_COLUMN_ID_TAG);
  }

  /**
   * Return a column header for the underlying data.
   */
  protected java.lang.String getHeader(int index) {
    return tableAccessor.getHeader(getTableDataKey(), index);
  }

  /**
   * The units to be used for display
   *
   */
  private Units getUnits(int index) {
    return tableAccessor.getUnits(getTableDataKey(), index);
  }

  /**
   * Get a backing column of data.
   */
  private double[] getColumn(int col) {
    return tableAccessor.getColumn(getTableDataKey(), col, getColumnCount());
  }

  /**
   * Walks up the parent chain to find the owning data set.
   */
  private MdxDataSet getEnclosingDataSet(ClientServerObject cso) {
    if ((cso == null) || !cso.isConnected()) {
      return null;
    }
    if (cso instanceof MdxDataSet) {
      return (MdxDataSet) cso;
    }
    ClientServerObject parent = cso.getParent();
    for (; (parent != null) && (parent != cso) && !(parent instanceof MdxDataSet); parent = parent.getParent());
    if ((parent != null) && parent instanceof MdxDataSet) {
      return (MdxDataSet) parent;
    }
    return null;
  }

  /**
   * Get the length of the backing data.
   */
  private int getLength() {
    return tableAccessor.getLength(getTableDataKey());
  }

  public void export(java.lang.String filePath, java.lang.String delim) {
    export(new java.io.File(filePath), delim);
  }

  public void export(java.io.File file, java.lang.String delim) {
    CsvFile.save(file, getTableModel(), delim, ApplicationManager.getSingleton().getRootObject(this)::println);

    NeoJournableArgument[] argsArray = {
        new NeoPathArg(file.getPath()),
        new NeoStringArg(delim)
    };

    methodToJournal("export", argsArray);
  }

  @Internal
  public boolean exportToClientFileSystem() {
    return true;
  }

  /**
   * Gets the row count for the table model.
   */
  private int getRowCount() {
    return getLength();
  }

  /**
   * Get the column count for the table model.
   */
  private int getColumnCount() {
    MdxDataSet dataset = getEnclosingDataSet(this);
    if ((dataset != null) && (dataset.getPlottingMode() != PlottingMode.BUBBLE)) {
      return dataset.getColumnCount();
    }
    // otherwise fall back to two columns, x and y
    return 2;
  }

  /**
   * Gets the column name for the table model.
   */
  private java.lang.String getColumnName(int columnIndex) {
    if (((columnIndex >= 0) && (columnIndex < getColumnCount()))) {
      return getPresentationName() + ": " + DataSet.combineHeaderAndUnits(getHeader(columnIndex), getUnits(columnIndex));
    } else {
      return MultiAxisDataSet.INVALID_COLUMN_INPUT;
    }
  }

  /**
   * Gets the value at index for the table model.
   */
  private java.lang.Object getValueAt(int rowIndex, int columnIndex) {
    if (((rowIndex >= 0) && (columnIndex >= 0) && (columnIndex < getColumnCount()))) {
      double[] data = getColumn(columnIndex);
      if ((data != null) && ((rowIndex < data.length))) {
        return data[rowIndex];
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * Return a proxy TableModel
   */
  public TableModel getTableModel() {
    return new StarTableModel() {
      public void synchronizeData() {
        MdxTabularDrawableData.this.synchronizeData();
      }

      @Override
      public int getRowCount() {
        return MdxTabularDrawableData.this.getRowCount();
      }

      @Override
      public int getColumnCount() {
        return MdxTabularDrawableData.this.getColumnCount();
      }

      @Override
      public java.lang.String getColumnName(int columnIndex) {
        return MdxTabularDrawableData.this.getColumnName(columnIndex);
      }

      @Override
      public java.lang.Object getValueAt(int rowIndex, int columnIndex) {
        return MdxTabularDrawableData.this.getValueAt(rowIndex, columnIndex);
      }
    };
  }
}
