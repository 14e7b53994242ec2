package star.mdx;

import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.common.Units;

public abstract class MdxStudyObjectColumn extends MdxTableColumn
{
  /**
   * Unique key for initialization.
   *
   * @param key
   */
  public MdxStudyObjectColumn(ClientServerObjectKey key)
  {
    super(key);
  }

  /*--------
   - Methods
   ----------*/

  /**
   * Returns units of DesignParameter stored in table column.
   *
   * @return reference units
   */
  public Units getReferenceUnits()
  {
    return (Units) getClientServerObject(REFERENCE_UNITS);
  }

  /**
   * Gets child objects of this column.
   *
   * @return: vector of column's objects
   */
  public abstract Vector<Object> getColumnObjects();

  /**
   * Function for getting new object value, it doesn't have UI.
   *
   * @return: object in the cell.
   */
  @Internal
  public abstract Object getNewValue();

  /*--------
   - Members
   ----------*/

  private static final String REFERENCE_UNITS = "ReferenceUnits";
}
