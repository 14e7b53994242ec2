package star.mdx;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;

/**
 * The column of a design table that flags the designs whose responses are given in the table.
 */
public class MdxResponseFlagColumn extends MdxTableColumn implements MdxTableColumnValueType<Boolean> {

  private static final String COLUMN_VALUES = "ColumnValues";

  public MdxResponseFlagColumn(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Retrieves the response flags.
   *
   * @return the response flag of each row.
   */
  @Override
  public Vector<Boolean> getColumnValues() {
    Vector<Boolean> flags = new Vector<Boolean>();
    for (int flag : this.getIntVector(COLUMN_VALUES)) {
      flags.add(flag != 0);
    }
    return flags;
  }

  @Override
  public Vector<Object> getColumnObjects() {
    Vector<Object> columnObjects = new Vector<Object>();
    for (Boolean value : this.getColumnValues()) {
      columnObjects.add(value);
    }
    return columnObjects;
  }

  /**
   * Counts the rows whose response flag is set.
   *
   * @return the number of designs with responses.
   */
  public int getNumberOfDesignsWithResposes() {
    int count = 0;
    for (Boolean flag : this.getColumnValues()) {
      if (flag) {
        ++count;
      }
    }
    return count;
  }
}
