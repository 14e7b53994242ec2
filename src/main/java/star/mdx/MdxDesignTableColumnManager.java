/*
 * Maps each column of a design table to its header text, tooltip and cell value class, and builds
 * the list of values shown in a column. A column that references a study object, such as a
 * parameter or response, takes its header from that object. The fixed columns are told apart by
 * their internal name tags. Column indexes are found by each column's presentation name. The
 * design number column stores nothing; its values are generated from the table's row count.
 */
package star.mdx;

import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.DoubleWithUnits;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public class MdxDesignTableColumnManager extends MdxTableColumnManager {

  @StarField("Design Number")
  private static final String TOOLTIP_DESIGN_NUMBER =
      Localizer.getField("TOOLTIP_DESIGN_NUMBER");

  @StarField("Name of the Design")
  private static final String TOOLTIP_DESIGN_NAME =
      Localizer.getField("TOOLTIP_DESIGN_NAME");

  @StarField("Parameter of the Design")
  private static final String TOOLTIP_PARAMETER_VALUE =
      Localizer.getField("TOOLTIP_PARAMETER_VALUE");

  @StarField("Response of the Design")
  private static final String TOOLTIP_RESPONSE_VALUE =
      Localizer.getField("TOOLTIP_RESPONSE_VALUE");

  @StarField("Include All Designs Responses")
  private static final String TOOLTIP_RESPONSE_FLAG =
      Localizer.getField("TOOLTIP_RESPONSE_FLAG");

  @StarField("Design#")
  public static final String COLUMN_DESIGN_NUMBER =
      Localizer.getField("COLUMN_DESIGN_NUMBER");

  @StarField("Sweep#")
  public static final String COLUMN_SWEEP_NUMBER =
      Localizer.getField("COLUMN_SWEEP_NUMBER");

  @StarField("Name")
  public static final String COLUMN_DESIGN_NAME =
      Localizer.getField("COLUMN_DESIGN_NAME");

  @StarField("Include Response")
  public static final String COLUMN_RESPONSE_FLAG =
      Localizer.getField("COLUMN_RESPONSE_FLAG");

  /**
   * Internal name tags of the three fixed columns, matched against col.getName() and used for
   * lookups; the localized COLUMN_ strings are display text only.
   */
  private static final String DESIGN_NUMBER ="DesignNumber";
  private static final String DESIGN_NAME ="DesignName";
  private static final String RESPONSE_FLAG ="ResponseFlag";

  public MdxDesignTableColumnManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesignTable getDesignTable() {
    return (MdxDesignTable)getParent();
  }

  @Override
  @Internal
  public String getColumnPresentationName(MdxTableColumn col) {
    // A null column, or an unreferenced column whose tag matches none of the three fixed tags,
    // yields an empty header.
    if (col != null) {
      NamedObject refObject = col.getReferencedSource();
      if (refObject != null) {
        return refObject.getPresentationName();
      } else {
        String tag = col.getName();
        if (tag.equals(DESIGN_NUMBER)) {
          // The one DesignNumber tag carries two labels: study types that can have a stepping
          // parameter show it as a sweep number, all others as a design number.
          return getDesignTable().getDesignStudy().getStudyType()
                                 .canHaveSteppingParameter(  ) 
            ? COLUMN_SWEEP_NUMBER : COLUMN_DESIGN_NUMBER;
        } else if (tag.equals(DESIGN_NAME)) {
          return COLUMN_DESIGN_NAME;
        } else if (tag.equals(RESPONSE_FLAG)) {
          return COLUMN_RESPONSE_FLAG;
        }
      }
    }
    return "";
  }

  @Override
  @Internal
  public String getColumnTooltip(MdxTableColumn col) {
    if (col != null) {
      NamedObject refObject = col.getReferencedSource();
      // Checks the type of the referenced source, not just whether one exists, so a source that is
      // neither a parameter base nor a response falls through to the tag checks.
      if (refObject instanceof MdxStudyParameterBase) {
        return TOOLTIP_PARAMETER_VALUE;
      } else if (refObject instanceof MdxStudyResponse) {
        return TOOLTIP_RESPONSE_VALUE;
      } else {
        String tag = col.getName();
        if (tag.equals(DESIGN_NUMBER)) {
          return TOOLTIP_DESIGN_NUMBER;
        } else if (tag.equals(DESIGN_NAME)) {
          return TOOLTIP_DESIGN_NAME;
        } else if (tag.equals(RESPONSE_FLAG)) {
          return TOOLTIP_RESPONSE_FLAG;
        }
      }
    }
    return "";
  }
  
  @Override
  @Internal
  public Class<?> getColumnClass(MdxTableColumn col) {
    if (col != null) {
      NamedObject refObject = col.getReferencedSource();
      if (refObject != null) {
        // Referenced columns hold values with units, except file path parameter columns, whose
        // cells are plain strings.
        if (col instanceof MdxStudyFilePathParameterColumn) {
          return String.class;
        }
        return DoubleWithUnits.class;
      } else {
        String tag = col.getName();
        if (tag.equals(DESIGN_NUMBER)) {
          return Integer.class;
        } else if (tag.equals(DESIGN_NAME)) {
          return String.class;
        } else if (tag.equals(RESPONSE_FLAG)) {
          return Boolean.class;
        }
      }
    }
    // A null column or an unrecognized column reports the most general class.
    return Object.class;
  }

  public MdxTableColumn getDesignTableColumn(String tag) {
    return getTableColumn(tag);
  }

  @Internal
  public Vector<Object> getColumnObjects(MdxTableColumn col) {
    int columnIndex = getColumnIndex(col);
    // The column's index is compared in turn with the index of each fixed column; only when none
    // matches is the column's own type consulted.
    if (columnIndex == getDesignNameColumnIndex().intValue()) {
      return getDesignNameColumn().getColumnObjects();
    } else if (columnIndex == getDesignNumberColumnIndex().intValue()) {
      // Design numbers are 1-based row positions rebuilt on every call, so a table with 3 rows
      // gives 1, 2, 3.
      Vector<Object> indexes = new Vector<>();
      long numRows = getDesignTable().getNumRows();
      for(int i = 0; i < numRows; i++) {
        indexes.add(new Integer(i + 1)); 
      }
      return indexes;
    } else if (columnIndex == getResponseFlagColumnIndex().intValue()) {
      return getResponseFlagColumn().getColumnObjects();
    } else {
      if(col instanceof MdxStudyObjectColumn) {
        return ((MdxStudyObjectColumn) col).getColumnObjects();
      } else {
        // A column that is neither fixed nor a study object column has no values and gets an empty
        // vector.
        return new Vector<Object> ();
      }
    }
  }

  @Internal
  public MdxDesignNameColumn getDesignNameColumn() {
    return (MdxDesignNameColumn)getDesignTableColumn(DESIGN_NAME);
  }

  @Internal
  public MdxResponseFlagColumn getResponseFlagColumn() {
    return (MdxResponseFlagColumn)getDesignTableColumn(RESPONSE_FLAG);
  }

  @Internal
  public Integer getDesignNumberColumnIndex() {
    return getColumnIndex(DESIGN_NUMBER);
  }

  @Internal
  public Integer getDesignNameColumnIndex() {
    return getColumnIndex(DESIGN_NAME);
  }

  @Internal
  public Integer getResponseFlagColumnIndex() {
    return getColumnIndex(RESPONSE_FLAG);
  }

  @Internal
  public Integer getColumnIndex(MdxTableColumn column) {
    // The index is looked up by the column's presentation name and read from the right side of the
    // returned pair.
    return (Integer) getColumnAndIndex(column.getPresentationName()).getRight();
  }

  @Internal
  public Vector<MdxStudyObjectColumn > getAllStudyObjectColumns() {
    Vector<MdxStudyObjectColumn> columns = new  Vector<MdxStudyObjectColumn>();
    // Filters by column type in one pass, keeping the order of getTableColumns.
    for(MdxTableColumn column : getTableColumns()) {
      if(column instanceof MdxStudyObjectColumn) {
        columns.add((MdxStudyObjectColumn)column);
      }
    }
    return columns;
  }

  @Internal
  public Vector<MdxStudyParameterColumn > getAllParameterColumns() {
    Vector<MdxStudyParameterColumn> columns = new Vector<MdxStudyParameterColumn>();
    for(MdxTableColumn column : getTableColumns()) {
      if(column instanceof MdxStudyParameterColumn) {
        columns.add((MdxStudyParameterColumn)column);
      }
    }
    return columns;
  }
  
  @Internal
  public Vector<String> getAllParameterNames() {
    Vector<String> parameterNames = new Vector<String>();
    for(MdxTableColumn column : getTableColumns()) {
      NamedObject refObject = column.getReferencedSource();
      // Unlike getAllParameterColumns, this filters by the type of the referenced source and
      // collects that source's presentation name, so any column referencing a parameter base
      // contributes a name.
      if(refObject instanceof MdxStudyParameterBase) {
        parameterNames.add(refObject.getPresentationName());
      }
    }
    return parameterNames;
  }

  @Internal
  public Vector<String> getAllResponseNames() {
    Vector<String> responseNames = new Vector<String>();
    for(MdxTableColumn column : getTableColumns()) {
      NamedObject refObject = column.getReferencedSource();
      if(refObject instanceof MdxStudyResponse) {
        responseNames.add(refObject.getPresentationName());
      }
    }
    return responseNames;
  }
  
  @Override
  public String journalChild(ClientServerObject child) {
    // Builds the journal expression that reaches the child through getDesignTableColumn with the
    // child's string argument.
    String j = asJournalSymbol() + ".getDesignTableColumn(" + child.getAsStringArg() + ")";
    // Compares exact classes, so only a child whose class is exactly MdxDesign is left without a
    // type cast; subclasses are still cast.
    if (child.getClass() != MdxDesign.class) {
      j = child.getTypeCast(j);
    }   
    return j;
  }

}
