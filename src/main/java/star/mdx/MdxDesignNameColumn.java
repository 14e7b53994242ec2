package star.mdx;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;

/**
 * The column of the design names of a design table.
 */
public class MdxDesignNameColumn extends MdxTableColumn implements MdxTableColumnValueType<String> {

  private static final String COLUMN_VALUES = "ColumnValues";

  public MdxDesignNameColumn(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Retrieves the design names.
   *
   * @return the design names, one per row.
   */
  @Override
  public Vector<String> getColumnValues() {
    return this.getStringVector(COLUMN_VALUES);
  }

  @Override
  public Vector<Object> getColumnObjects() {
    Vector<Object> columnObjects = new Vector<Object>();
    for (String value : this.getColumnValues()) {
      columnObjects.add(value);
    }
    return columnObjects;
  }

  /**
   * Whether a row of the table already has the given design name.
   *
   * @param name a design name
   * @return true if the name is in use
   */
  public boolean isDesignNameUsed(String name) {
    return this.getColumnValues().contains(name);
  }
}
