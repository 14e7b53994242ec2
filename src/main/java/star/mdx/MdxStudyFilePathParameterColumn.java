package star.mdx;

import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;

/**
 * Retrieves the table columns used to specify the file path values for a study parameter.
 */
public class MdxStudyFilePathParameterColumn extends MdxStudyParameterBaseColumn implements
    MdxTableColumnValueType<String> {

  private static final String COLUMN_VALUES = "ColumnValues";

  /**
   * Creates an instance of Star.Mdx.MdxStudyFilePathParameterColumn from the primary key.
   *
   * @param key Primary key.
   */
  public MdxStudyFilePathParameterColumn(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  @Internal
  public MdxStudyFilePathParameter getStudyParameter() {
    return (MdxStudyFilePathParameter) this.getReferencedSource();
  }

  @Override
  @Internal
  public Object getNewValue() {
    return this.getStudyParameter().getReferenceFilePath();
  }

  /**
   * Retrieves the table column values.
   *
   * @return File paths for this study parameter.
   */
  @Override
  public Vector<String> getColumnValues() {
    return this.getStringVector(COLUMN_VALUES);
  }

  @Override
  public Vector<Object> getColumnObjects() {
    Vector<Object> columnObjects = new Vector<Object>();
    Vector<String> columnValues = this.getColumnValues();
    for (String value : columnValues) {
      columnObjects.add(value);
    }
    return columnObjects;
  }
}
