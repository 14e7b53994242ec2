/*
 * Column of numeric study-parameter values: new cells default to the parameter's reference
 * quantity, and stored doubles become display objects in the column's reference units, with a
 * design-table maximum marking undefined cells.
 */
package star.mdx;

import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.common.DoubleWithUnits;
import star.common.Units;

/**
 * Reference Parameter column.
 */
public class MdxStudyParameterColumn extends MdxStudyParameterBaseColumn implements MdxTableColumnValueType<Double>
{
  private static final String COLUMN_VALUES = "ColumnValues";

  public MdxStudyParameterColumn(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  @Internal
  public MdxStudyParameter getStudyParameter()
  {
    // Narrows the inherited accessor, so the referenced source must be an MdxStudyParameter.
    return (MdxStudyParameter) getReferencedSource();
  }

  @Override
  @Internal
  public Object getNewValue()
  {
    return new DoubleWithUnits(getStudyParameter().getReferenceQuantity());
  }

  /**
   * Get all values in column including hidden rows.
   * @return List of values in column.
   */
  @Override
  public Vector<Double> getColumnValues()
  {
    return getVector(COLUMN_VALUES);
  }

  /**
   * Get all objects in column including hidden rows.
   */
  @Override
  public Vector<Object> getColumnObjects()
  {
    Vector<Object> columnObjects = new Vector<>();
    Vector<Double> columnValues = getColumnValues();
    Units units = getReferenceUnits();
    // Undefined cells hold the design table's double maximum; the cast assumes the column sits
    // under an MdxDesignTableColumnManager.
    Double undefinedValue = ((MdxDesignTableColumnManager) getTableColumnManager()).getDesignTable().getDoubleMax();
    
    for (Double value : columnValues) {
      Number rawValue = null;
      // Double.compare tests exact equality, so only the sentinel leaves rawValue null, giving a
      // DoubleWithUnits without a number.
      if (Double.compare(value, undefinedValue) != 0) {
        rawValue = units.convertOutput(value);
      }
      DoubleWithUnits doubleWithUnits = new DoubleWithUnits(rawValue, units);
      columnObjects.add(doubleWithUnits);
    }
    return columnObjects;
  }
}
