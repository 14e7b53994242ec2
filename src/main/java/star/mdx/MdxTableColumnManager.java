package star.mdx;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoProperty;
import star.common.Pair;

/**
 * Manages table columns of table-capable objects.
 */
@Internal
public abstract class MdxTableColumnManager extends ClientServerObjectManager<MdxTableColumn> {
  /**
   * Public constructor.
   * @param key object key
   */
  public MdxTableColumnManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxTableColumn.class;
  }

  /**
   * Returns the columns managed by this manager.
   * @return generic columns.
   */
  public Collection<MdxTableColumn> getTableColumns() {
    return getObjects();
  }

  /**
   * Returns the column referencing the given object and its column index.
   * (Internal use only).
   * @param refObject source object
   * @return column and column index, null and -1 if not found
   */
  @Internal
  public Pair<MdxTableColumn, Integer> hasTableColumn(NamedObject refObject) {
    if (refObject != null) {
      int index = 0;
      for (MdxTableColumn col : getObjects()) {
        if (refObject.equals(col.getReferencedSource())) {
          return Pair.create(col, index);
        }
        index++;
      }
    }
    return Pair.create(null, -1);
  }

  /**
   * Returns the column at the given index.
   * (Internal use only).
   * @param index column index
   * @return generic column at the given index.
   */
  @Internal
  public MdxTableColumn getTableColumn(int index) {
    Collection<MdxTableColumn> columns = getTableColumns();
    if (index >= 0 && index < columns.size()) {
      return columns.toArray(new MdxTableColumn[0])[index];
    }
    return null;
  }

  /**
   * Returns the presentation name of the provided column. (Internal use only)
   * @param column generic column
   * @return column presentation name
   */
  @Internal
  public abstract String getColumnPresentationName(MdxTableColumn column);

  /**
   * Returns the tooltip for the generic column provided column. (Internal use only)
   * @param column generic column
   * @return column tooltip
   */
  @Internal
  public abstract String getColumnTooltip(MdxTableColumn column);

  /**
   * Returns the column class. (Internal use only)
   * @param column generic column
   * @return column class
   */
  @Internal
  public abstract Class getColumnClass(MdxTableColumn column);

  /**
   * Gets the column whose presentation name is
   * 'valueObjectTag' and its index. If the table does not have such
   * a column, a pair of <code>null</code> and -1 is returned.
   * @param valueObjectTag table column object
   * @return associated column and index
   */
  protected Pair<MdxTableColumn, Integer> getColumnAndIndex(String valueObjectTag) {
    int index = 0;
    for (MdxTableColumn col : getTableColumns()) {
      if (col.getPresentationName().equals(valueObjectTag)) {
        return Pair.create(col, index);
      }
      index++;
    }
    return Pair.create(null, -1);
  }

  /**
   * Gets the column with the provided value object
   * 'valueObjectTag'. If the table does not have a column
   * associated with that value object, return <code>null</code>
   * @param valueObjectTag table column object
   * @return associated column
   */
  protected MdxTableColumn getTableColumn(String valueObjectTag) {
    return getColumnAndIndex(valueObjectTag).getLeft();
  }

  /**
   * Gets table column index using column name. If column is not found, -1 is returned.
   * @param columnName the column name
   * @return the index
   */
  protected Integer getColumnIndex(String columnName) {
    return getColumnAndIndex(columnName).getRight();
  }

  @Internal
  public void notifyColumnVisibilityChange(NeoProperty props) {
    firePropertyChange(COLUMN_VISIBILITY);
  }

  @Internal
  public void notifyColumnNameChange(NeoProperty props) {
    firePropertyChange(COLUMN_NAME);
  }

  @Internal
  public void notifyColumnValueRenderingChange(NeoProperty props) {
    firePropertyChange(COLUMN_VALUE_RENDERING);
  }

  /**
   * Swaps the columns based from and to index.
   * @param fromIndex from index
   * @param toIndex to index
   * @return flag if columns were swapped
   */
  public boolean updateColumnOrder(int fromIndex, int toIndex) {
    if (fromIndex < 0 ||
        toIndex < 0 ||
        fromIndex >= getChildrenCount() ||
        toIndex >= getChildrenCount() ||
        fromIndex == toIndex) {
      return false;
    }

    MdxTableColumn colToMove = getTableColumn(fromIndex);
    if (colToMove != null && !colToMove.getIsFixed()) {
      MdxTableColumn colToReplace = getTableColumn(toIndex);
      if (colToReplace != null && colToReplace.getIsFixed()) {
        return false;
      }

      NeoProperty args = new NeoProperty();
      args.put("MdxTableColumnManager", this);
      args.put("FromIndex", fromIndex);
      args.put("ToIndex", toIndex);
      execute("MdxTableColumnManager.UpdateColumnOrder", args);

      NeoJournableArgument[] jArgs = new NeoJournableArgument[]{
        new NeoIntArg(fromIndex),
        new NeoIntArg(toIndex),
      };
      methodToJournal("updateColumnOrder", jArgs);
      return true;
    }
    return false;
  }

  public static final String COLUMN_VISIBILITY = "Visibility";
  public static final String COLUMN_NAME = "Name";
  public static final String COLUMN_VALUE_RENDERING = "ValueRendering";
}
