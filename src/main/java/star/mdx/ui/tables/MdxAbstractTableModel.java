/*
 * A DefaultTableModel base whose rows and column names come from subclass requests, plus two cell
 * registries keyed by row number and column name. One holds data cells, which become read-only
 * here and are drawn with inactive colors by the renderer; the other maps cells to error messages
 * the renderer shows as red borders and tooltips. The model can pad its data with empty rows, copy
 * it into a matrix and build a row sorter whose comparator for each column is chosen by the column
 * class.
 */
package star.mdx.ui.tables;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.RowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import star.base.neo.NumericNameComparator;
import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public abstract class MdxAbstractTableModel extends DefaultTableModel implements TableModelListener {

  @StarField("Column value %1$s is not valid.")
  protected static final String COLUMN_VALUE_ERROR_MSG = Localizer.getField("COLUMN_VALUE_ERROR_MSG");

  public MdxAbstractTableModel() {
    super();
    // The rows and column names are loaded before the two registries are created.
    setDataVector(requestDataVector(), requestColumnNamesVector());
    dataCellsSubSet = new DataCellsSubSet();
    errorCells = new CustomErrorCells();
  }

  private DataCellsSubSet dataCellsSubSet = null;
  private int currentSelectedCol = 0;

  protected abstract String[] requestColumnNamesArray();
  public abstract Object[][] requestDataArray();
  protected abstract Vector<String> requestColumnNamesVector();
  protected abstract Vector<Vector<Object>> requestDataVector();

  protected String[] getHeaderToolTips() {
    return requestColumnNamesArray();
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // JTable asks this before it starts an edit, so each query also records the asked column as
    // the current one.
    currentSelectedCol = col;
    return isThisCellEditable(row, col);
  }
  public Object[][] getDataMatrix() {
    int rows=dataVector.size();
    // An empty model yields one row of three nulls whatever the column count; otherwise the width
    // comes from the first row, so two rows of three columns copy six cells.
    if( rows==0 ){
      Object[][] nullData={ {null,null,null} };
      return nullData;
    }
    int cols = dataVector.get(0).size();
    Object[][] dataMatrix =new Object[rows][cols];
    for(int i=0;i<rows;i++)
      for(int j=0;j<cols;j++)
        dataMatrix[i][j] = dataVector.get(i).get(j);
    return dataMatrix;
  }

  public int getCurrentSelectedCol() {
    return currentSelectedCol;
  }

  public void setCurrentSelectedCol(int col) {
    currentSelectedCol = col;
  }

  protected boolean isThisCellEditable(int row, int col) {
    // Cells registered as data cells are never editable; all others are.
    if (dataCellsSubSet.Contains(row, col))
      return false;
    return true;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
  }

  protected Class<?>[] getAllColumnClasses() {
    int cc = getColumnCount();
    Class<?>[] all = new Class<?>[cc];
    for(int i=0; i<cc; i++)
      all[i] = Object.class;
    return all;
  }

  protected void clearTableData() {
    // The rows and both registries are cleared together, so no stale marks stay on rows added
    // later, and one data-changed event follows.
    getDataVector().clear();
    setRowCount(0);
    getCustomErrorCells().clear();
    getDataCellsSubSet().clear();
    fireTableDataChanged();
  }

  public void resetDataVector() {
    setDataVector(requestDataVector(), requestColumnNamesVector());
  }

  private int defaultRows = 0;
  private int rowIncrement = 0;

  protected void addEmptyRows(int initialRows, int increment) {
    // Zero replaces the data with an empty vector built from the column names, without storing the
    // counts or firing an event.
    if (initialRows == 0) {
      DefaultTableModel model = new DefaultTableModel(requestColumnNamesArray(), 0);
      dataVector = model.getDataVector();
      return;
    }
    defaultRows = initialRows;
    rowIncrement = increment;
    int firstNewRow = getRowCount();
    // The rows appended by padding are reported by one insert event from the old row count to the
    // new last row, for example rows 3 to 9 when three rows grow to ten.
    addEmptyRows(requestDataArray(), requestColumnNamesArray());
    if (getRowCount() > firstNewRow)
      fireTableRowsInserted(firstNewRow, getRowCount()-1);
  }

  private void addEmptyRows(Object[][] concreteModel, String[] columnNames) {
    if(concreteModel==null)
    {
      return;
    }
    int rows=0;
    // Data shorter than defaultRows is padded up to it; otherwise rowIncrement rows are added, so
    // 12 rows with defaultRows 10 and increment 5 gain 5 rows.
    if(concreteModel.length<defaultRows)
      rows = defaultRows;
    else
      rows = concreteModel.length+rowIncrement;
    // The first row sets each placeholder by its type: Boolean gives false, String gives an empty
    // string, anything else null; with no rows every placeholder is null.
    Object[] sampleRow = concreteModel.length > 0 ? concreteModel[0] : new Object[columnNames.length];
    for(int i=concreteModel.length;i<rows;i++){
      Vector<Object> newRow=new Vector<>(columnNames.length);
      for(int j=0;j<sampleRow.length;j++){
        if(sampleRow[j] instanceof Boolean)
          newRow.add(false);
        else if(sampleRow[j] instanceof Double)
          newRow.add(null);
        else if(sampleRow[j] instanceof Integer)
          newRow.add(null);
        else if(sampleRow[j] instanceof String)
          newRow.add("");
        else
          newRow.add(null);
      }
      dataVector.add(newRow);
    }
  }

  <T> Vector<T> convertToTypedVector(T[] values) {
    return Arrays.stream(values).collect(Collectors.toCollection(Vector::new));
  }

  /**
   * The value at newData[i] goes to column column[i], so newData needs at least as many entries as
   * column, and each set fires its own update.
   */
  protected void replaceDataAtIndex(int row,int[] column,Object[] newData) {
    int i=0;
    for(int c:column)
      setValueAt(newData[i++], row, c);
  }

  protected DataCellsSubSet getDataCellsSubSet() {
    return dataCellsSubSet;
  }

  /**
   * Holds cells as keys made of the row number followed by the column name, so row 1 of column
   * "Mass" is stored as "1Mass".
   */
  protected class DataCellsSubSet {

    private HashSet<String> cellIdentificationVector = null;

    public DataCellsSubSet() {
      cellIdentificationVector = new HashSet<String>();
    }

    public boolean Contains(int row, int col) {

      String cellIdentifier =  (row + "" + getColumnName(col));

      return cellIdentificationVector.contains(cellIdentifier);
    }

    /**
     * True only when rows 0 to nRows-1 of the column are all registered; nRows of zero gives true.
     */
    public boolean ContainsAll(int col, int nRows) {
      String colName = getColumnName(col);

      for (int row = 0; row < nRows; row++) {
        String cellIdentifier = row + colName;
        if (!cellIdentificationVector.contains(cellIdentifier)) {
          return false;
        }
      }

      return true;
    }

    public void addElement(int row, int col) {
      if (Contains(row, col))
        return;

      String cellIdentifier =  (row + "" + getColumnName(col));
      cellIdentificationVector.add(cellIdentifier);
    }

    public void removeElement(int row, int col) {
      if (Contains(row, col)) {
        String cellIdentifier =  (row + "" + getColumnName(col));
        cellIdentificationVector.remove(cellIdentifier); 
      }
    }
    
    public void clear() {
      cellIdentificationVector.clear();
    }
  }

  /**
   * Maps each cell key, built as in DataCellsSubSet, to its error message.
   */
  protected class CustomErrorCells {

    private HashMap<String, String> cellToMessageMap = null;

    public CustomErrorCells() {
      cellToMessageMap = new HashMap<String, String>();
    }

    public boolean contains(int row, int col) {

      String cellIdentifier =  (row + "" + getColumnName(col));
      return cellToMessageMap.containsKey(cellIdentifier);
    }

    public void addElement(int row, int col, String message) {

      // An existing message is kept; a cell's message is replaced by removing the cell first.
      if (contains(row, col))
        return;

      String cellIdentifier =  (row + "" + getColumnName(col));
      cellToMessageMap.put(cellIdentifier, message);
    }

    /**
     * These overloads take the column name directly and build the same key as the index forms, so
     * both address the same entries.
     */
    public boolean contains(int row, String colName) {
      String cellIdentifier = row + colName;
      return cellToMessageMap.containsKey(cellIdentifier);
    }

    public void addElement(int row, String colName, String message) {
      if (contains(row, colName))
        return;
      String cellIdentifier = row + colName;
      cellToMessageMap.put(cellIdentifier, message);
    }

    public void removeElement(int row, int col) {
      if (contains(row, col)) {
        String cellIdentifier =  (row + "" + getColumnName(col));
        cellToMessageMap.remove(cellIdentifier);
      }
    }

    /**
     * Returns null for cells without a message, which the renderer takes as no error.
     */
    public String getMessage(int row, int col) {
      String cellIdentifier =  (row + "" + getColumnName(col));
      return cellToMessageMap.get(cellIdentifier);
    }

    public void clear() {
      cellToMessageMap.clear();
    }
  }

  private CustomErrorCells errorCells = null;

  CustomErrorCells getCustomErrorCells() {
    return errorCells;
  }

  protected Comparator<DoubleWithUnits> getDoubleWithUnitsComparator() {
    return new Comparator<DoubleWithUnits>() {
      @Override
      public int compare(DoubleWithUnits o1, DoubleWithUnits o2) {
        return o1.compareTo(o2);
      }
    };
  }

  protected Comparator<ScalarPhysicalQuantityInput> getScalarPhysicalQuantityInputComparator() {
    return new Comparator<ScalarPhysicalQuantityInput>() {
      @Override
      public int compare(ScalarPhysicalQuantityInput o1, ScalarPhysicalQuantityInput o2) {
        // Orders inputs by the SI value of their quantities, so values entered in different units
        // compare correctly; each quantity is cast to ScalarPhysicalQuantity.
        return Double.compare(((ScalarPhysicalQuantity) o1.getQuantity()).getSIValue(),
            ((ScalarPhysicalQuantity) o2.getQuantity()).getSIValue());
      }
    };
  }

  protected Comparator<Double> getDoubleComparator() {
    return  new Comparator<Double>() {
      @Override
      public int compare(Double o1, Double o2) {
        return Double.compare(o1, o2);
      }
    };
  }

  void setColumnComparators(TableRowSorter<MdxAbstractTableModel> rowSorter) {

    if (rowSorter == null)
      return;

    // The comparator follows getColumnClass for each column: DoubleWithUnits,
    // ScalarPhysicalQuantityInput and Double columns get their own, and every other class gets
    // NumericNameComparator.
    for (int col = 0; col < getColumnCount(); col++) {
      if (getColumnClass(col) == DoubleWithUnits.class) {
        rowSorter.setComparator(col, getDoubleWithUnitsComparator());
      } else if (getColumnClass(col) == ScalarPhysicalQuantityInput.class) {
        rowSorter.setComparator(col, getScalarPhysicalQuantityInputComparator());
      } else if (getColumnClass(col) == Double.class) {
        rowSorter.setComparator(col, getDoubleComparator());
      } else {
       rowSorter.setComparator(col, new NumericNameComparator());
      }
    }
  }

  public RowSorter<? extends TableModel> getCustomRowSorter() {
    // Each call builds a new sorter over this model with the column comparators already set.
    TableRowSorter<MdxAbstractTableModel> rowSorter = new TableRowSorter<MdxAbstractTableModel>(this);
    setColumnComparators(rowSorter);
    return rowSorter;
  }
}
