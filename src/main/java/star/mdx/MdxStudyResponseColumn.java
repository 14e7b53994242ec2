/*
 * Presents one study response as a design-table column. Raw doubles are stored under a property
 * key and turned into DoubleWithUnits values in the column's reference units for display. Cells
 * that exactly equal the design table's getDoubleMax marker are treated as undefined and carry a
 * null value. New cells start out undefined in the same way.
 */
package star.mdx;

import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.common.DoubleWithUnits;
import star.common.Units;

public class MdxStudyResponseColumn extends MdxStudyObjectColumn implements MdxTableColumnValueType<java.lang.Double> {

  protected static final String COLUMN_VALUES = "ColumnValues";

  public MdxStudyResponseColumn(ClientServerObjectKey key) {
    super(key);
  }

  @Internal
  public MdxStudyResponse getStudyResponse() {
    return (MdxStudyResponse) getReferencedSource();
  }

  @Override
  public Vector<java.lang.Double> getColumnValues() {
    return getVector(COLUMN_VALUES);
  }

  @Override
  public Vector<Object> getColumnObjects() {
    Vector<Object> columnObjects = new Vector<Object>();
    Vector<java.lang.Double> columnValues = getColumnValues();
    Units units = getReferenceUnits();
    // The sentinel comes from the owning design table, so the column manager must be an
    // MdxDesignTableColumnManager or the cast fails.
    java.lang.Double undefinedValue = ((MdxDesignTableColumnManager) getTableColumnManager()).getDesignTable().getDoubleMax();
    for(java.lang.Double value : columnValues) {
      Number rawValue = null;
      // Double.compare gives exact equality, so only the exact sentinel skips unit conversion.
      // Every other value is converted for output.
      if(Double.compare(value, undefinedValue) != 0) {
        rawValue = units.convertOutput(value);
      }
      DoubleWithUnits doubleWithUnits = new DoubleWithUnits(rawValue,units);
      columnObjects.add(doubleWithUnits);
    }
    return columnObjects;
  }

  @Override
  @Internal
  public Object getNewValue() {
    return new DoubleWithUnits(null,getReferenceUnits());
  }
}
