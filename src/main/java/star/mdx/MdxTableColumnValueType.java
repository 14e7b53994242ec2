package star.mdx;

import java.util.Vector;

public interface MdxTableColumnValueType<T> {

  /**
   * Returns column values as generic values for base table view.
   *
   * @return column values.
   */
  Vector<T> getColumnValues();

  /**
   * Returns column values as objects for table view.
   *
   * @return column values.
   */
  Vector<Object> getColumnObjects();
}
