/*
 * Supplies an MdxAbstractTableModel to callers through a single getter.
 */
package star.mdx.ui.tables;

public interface MdxAbstractTableModelProvider {
  public MdxAbstractTableModel getTableModel();
}
