/*
 * Client-side proxy for a study's design table: each editing method packs its arguments into a
 * NeoProperty, runs a named MdxDesignTable server command and, for most edits, records a journal
 * entry through methodToJournal. Cell values pass through getValueProperty, which yields both a
 * typed property for the server and a matching journal argument, and replaces NaN doubles with a
 * server-supplied maximum. CSV import runs through importCsvFileImp into processCsvImportStatus,
 * which turns the server's status enum into a message, reports it and journals the import. The
 * deprecated methods that take flat vectors treat their data as row-major and reshape it into one
 * addNewRow call per row. The table's parent may be a design seed or the study itself, and
 * getDesignStudy and getNumRows branch on which it is.
 */
package star.mdx;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.BooleanVector;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVectorArg;
import star.base.neo.Localizable;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoException;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntArg;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournableArgumentVectorArg;
import star.base.neo.NeoJournalObjectArg;
import star.base.neo.NeoListArg;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.SerializableEnum;
import star.base.neo.StringVector;
import star.common.DoubleWithUnits;
import star.common.Pair;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.tables.MdxConstants;

/**
 * Row data is not held in fields here; counts and flags are read through property getters, and
 * edits go to the server as commands.
 */
@StarBean(display="Design Table", hint="Table of Designs to be run for this Study")
public class MdxDesignTable extends ClientServerObject {
  /**
   * Property keys read by getIncludingResponse and by getNumRows/setNumRows.
   */
  private final static String INCLUDING_RESPONSE = "IncludingResponse";
  private final static String NUM_ROWS = "NumRows";

  public final static String TABLE_COLUMNS = "TableColumns";
  public final static String DESIGN_NAMES = "DesignNames";
  /**
   * Type tags used as the single key of each value property built by getValueProperty, so the
   * server can tell how to read the value.
   */
  public final static String DOUBLE_TYPE = "Double";
  public final static String INTEGER_TYPE = "Integer";
  public final static String BOOLEAN_TYPE = "Boolean";
  public final static String STRING_TYPE = "String";

  /**
   * Shown by addRows when the number of values per row differs from the number of parameter
   * columns.
   */
  @StarField("\nERROR : Parameters are not matched! \n")
  private static final String PARAMETER_MATCH_ERROR =Localizer.getField("PARAMETER_MATCH_ERROR");

  /**
   * Shown by addNewRowsToColumns when the design names, or the response flags for a table that
   * includes responses, do not give one entry per row.
   */
  @StarField("\nERROR : Added row numbers are different in columns! \n")
  private static final String ROW_SIZE_ERROR =Localizer.getField("ROW_SIZE_ERROR");

  public MdxDesignTable(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Returns the parent only when it is a design seed and null otherwise; getDesignStudy and
   * getNumRows use the null to tell that the table sits directly under a study.
   */
  private MdxDesignSeed getDesignSeed() {
    ClientServerObject cso = getParent();
    if(cso instanceof MdxDesignSeed) {
      return (MdxDesignSeed)cso;
    }
    return null;
  }

  /**
   * Under a seed the study is reached through the seed; otherwise the parent itself is cast to the
   * study.
   */
  public MdxDesignStudy getDesignStudy () {
    MdxDesignSeed designSeed = getDesignSeed();
    if(designSeed != null) {
      return designSeed.getDesignStudy();
    }
    return (MdxDesignStudy)getParent();
  }

  public MdxDesignTableColumnManager getTableColumns() {
    return (MdxDesignTableColumnManager) getClientServerObject(TABLE_COLUMNS);
  }

  @StarBeanProperty(display="Number of Designs", hint="Number of designs")
  public long getNumRows () {
    MdxDesignStudy study = getDesignStudy();

    // A table directly under a study whose type reports no design table data gets a full-factorial
    // count: the product of value counts over the valid parameters, skipping counts of zero or
    // less. For counts 3, 0 and 4 the result is 12; with no valid parameters it is 0. All other
    // tables return the stored NumRows.
    if(getDesignSeed() == null && !study.getStudyType().hasDesignTableData(study)) {
      Collection<MdxStudyParameterBase> validParameters = study.getStudyParameters().getValidStudyParameterBaseCollection();
      long numDesigns = validParameters.size() > 0 ? 1l : 0l; // at least one expected when parameter exist
      for(MdxStudyParameterBase parameter: validParameters) {
        int numValues = parameter.getNumberOfValues();
        if(numValues <= 0) {
          continue;
        }
        numDesigns *= numValues;
      }
      return numDesigns;
    }
    return getInt(NUM_ROWS);
  }

  /**
   * The stored value is ignored by getNumRows in the computed full-factorial case.
   */
  public void setNumRows (int numRows) {
    set(NUM_ROWS, numRows);
  }

  public boolean getIncludingResponse () {
    return getBoolean(INCLUDING_RESPONSE);
  }
  /**
   * 0.0 marks "not fetched yet"; being static, one fetched value is shared by every table in the
   * JVM.
   */
  private static Double doubleMax = 0.0;

  public Double getDoubleMax(){ 
    // Value sent to the server in place of NaN; fetched from the server once and cached.
    if (Double.compare(doubleMax,0.0) == 0) {
      NeoProperty response = execute("GetDoubleMax");
      doubleMax = response.getDouble("DoubleMax");
    } 
    return doubleMax;
  }

  /**
   * Returns a one-entry property keyed by a type tag for the server command, paired with the
   * journal argument for the same value, so callers can keep both lists aligned.
   */
  private Pair<NeoProperty, NeoJournableArgument> getValueProperty(Object val) {
    NeoProperty valProp = new NeoProperty();
    NeoJournableArgument jArg;
    if(val instanceof String) {
      valProp.put(STRING_TYPE, (String)val); 
      jArg = new NeoStringArg((String)val);
    } else if(val instanceof Integer) {
      valProp.put(INTEGER_TYPE, (Integer)val); 
      jArg = new NeoIntArg((Integer)val);
    } else if(val instanceof DoubleWithUnits) {
      // Works on a copy so that replacing NaN with setSIValue does not change the caller's object;
      // the SI value is what goes to the server.
      DoubleWithUnits doubleWithUnits = new DoubleWithUnits((DoubleWithUnits)val);
      // NaN values are replaced by the server's double max before being sent.
      Double dVal = doubleWithUnits.getSIValue();
      // The NaN test uses the raw value, while the stored replacement is set in SI units.
      if(Double.isNaN(doubleWithUnits.getRawValue())) {
        dVal = getDoubleMax();
        doubleWithUnits.setSIValue(dVal);
      }
      valProp.put(DOUBLE_TYPE, dVal); 
      jArg = doubleWithUnits; 
    } else if(val instanceof Boolean) {
      valProp.put(BOOLEAN_TYPE, ((Boolean)val).booleanValue()); 
      jArg = new NeoBoolArg((Boolean)val); 
    } else { // default to string
      valProp.put(STRING_TYPE, (String)val); 
      jArg = new NeoStringArg((String)val);
    }
    return Pair.create(valProp, jArg);
  }
  
  /**
   * Adds one row with explicit values; columns and rowValues are paired by position, so both
   * vectors must list the same columns in the same order.
   */
  public void addNewRow(Vector<MdxTableColumn> columns, Vector<Object> rowValues) {
    // The size mismatch is rejected before any journal entry or server command.
    if(columns.size() != rowValues.size()) {
      throw new NeoException("MdxDesignTable.addNewRow: Size of columns does not match size of rowValues");
    }
    NeoProperty args = new NeoProperty();
    args.put("ColumnKeys", NeoCommandHelper.getObjectsAsKeys(columns));
    Vector<NeoProperty> rowValueProps = new Vector<>();
    // Generate new list of args
    Vector<NeoJournableArgument> jArgs = new Vector<>();
    for(Object val: rowValues) {
      Pair<NeoProperty, NeoJournableArgument> valPropPair = getValueProperty(val);
      // Values and journal arguments are appended together, keeping both in the same order as
      // columns.
      if(valPropPair.getLeft() != null) {
        rowValueProps.add(valPropPair.getLeft());
        jArgs.add(valPropPair.getRight());
      }
    }
    args.put("RowValues", rowValueProps);
    // The journal records the column objects and the value arguments as two vectors so a replay
    // calls this same overload.
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoJournableArgumentVectorArg(MdxTableColumn.class, columns);
    argsArray[1] = new NeoJournableArgumentVectorArg(NeoJournableArgument.class, jArgs);
    // The journal entry is written before the server command runs.
    methodToJournal("addNewRow", argsArray);
    execute("MdxDesignTable.AddNewRow", args);
  }

  /**
   * Adds a row filled with the server's default values, without the response option; the journal
   * entry follows the server command.
   */
  public void addNewRow() {
    addNewRowImp(false);
    methodToJournal("addNewRow");
  }

  public void addNewRow(boolean includingResponses) {
    addNewRowImp(includingResponses);
    methodToJournal("addNewRow", new NeoJournableArgument[]{new NeoBoolArg(includingResponses)});
  }

  /**
   * Shared by both no-argument-value overloads; the server chooses the values because
   * UsingDefaultValues is set.
   */
  private void addNewRowImp(boolean includingResponses) {
    NeoProperty args = new NeoProperty();
    args.put("UsingDefaultValues", true);
    args.put("IncludingResponses", includingResponses);
    execute("MdxDesignTable.AddNewRow", args);
  }

  @Deprecated
  public void addNewRows(Vector<String> designNames, Vector<MdxStudyObjectColumn> soColumns, Vector<DoubleWithUnits> soColumnValues) {
    if(soColumns.isEmpty()){
      return;
    }
    BooleanVector responseFlags = new BooleanVector();
    addNewRowsToColumns(designNames, responseFlags, soColumns, soColumnValues);
  }

  @Deprecated
  public void addNewRows(Vector<String> designNames, Vector<Boolean> responseFlags, Vector<MdxStudyObjectColumn> soColumns, Vector<DoubleWithUnits> soColumnValues) {
    if(soColumns.isEmpty()){
      return;
    }
    addNewRowsToColumns(designNames, responseFlags, soColumns, soColumnValues);
  }

  /**
   * soColumnValues is row-major: the value for row r and column c sits at r * columnNum + c. With
   * 2 columns and 6 values there are 3 rows, so designNames must hold 3 names, and responseFlags 3
   * entries when the table includes responses.
   */
  private void addNewRowsToColumns(Vector<String> designNames, Vector<Boolean> responseFlags, Vector<MdxStudyObjectColumn> soColumns, Vector<DoubleWithUnits> soColumnValues) {
    int columnNum = soColumns.size();
    int rowNum = soColumnValues.size() / columnNum;
    boolean isVectorSizeValid = designNames.size() == rowNum;
    if(isVectorSizeValid && getIncludingResponse()) {
      isVectorSizeValid = (responseFlags.size() == rowNum);
    }

    // On a mismatch the user sees a dialog and nothing is added; no exception is thrown.
    if(!isVectorSizeValid) {
      NeoGui.showMessageDialog(getPresentationName(), ROW_SIZE_ERROR, null, 0);
      return;
    }

    // This vector is only tested for emptiness below, to decide whether the response flag column
    // is part of each row.
    Vector<Integer> intResponseFlag = new Vector<>();
    for(Boolean row: responseFlags) {
      intResponseFlag.addElement(row == Boolean.TRUE ? 1: 0);
    }

    MdxDesignNameColumn designNameColumn = getTableColumns(). getDesignNameColumn();
    MdxResponseFlagColumn responseFlagColumn = getTableColumns().getResponseFlagColumn();
    // Column order is design name, then the study-object columns, then the optional flag column;
    // each rowValues vector is built in the same order.
    Vector<MdxTableColumn> columns = new Vector<>();
    columns.add(designNameColumn);
    columns.addAll(soColumns);
    if(!intResponseFlag.isEmpty() && responseFlagColumn != null) {
      columns.add(responseFlagColumn);
    }
    
    int rowIndex = 0;
    for(String designName: designNames) {
      Vector<Object> rowValues = new Vector<>();
      rowValues.add(designName);
      for(int colIndex = 0; colIndex < columnNum; ++colIndex) {
        // For example with columnNum 3, row 1 takes values at indexes 3, 4 and 5.
        rowValues.add(soColumnValues.get(rowIndex * columnNum + colIndex));
      }
      if(!intResponseFlag.isEmpty() && responseFlagColumn != null) {
        rowValues.add(responseFlags.get(rowIndex));
      }
      ++rowIndex;
      // Each row becomes its own server command and journal entry.
      addNewRow(columns, rowValues);
    }
  }

  /**
   * Sets one flag on every row of the given column in a single command, then journals the call.
   */
  public void setAllResponseFlags(MdxResponseFlagColumn column, Boolean flag) {
    NeoProperty args = new NeoProperty();
    args.put("MdxResponseFlagColumn", column);
    args.put("ResponseFlag", flag.booleanValue());
    execute("MdxDesignTable.SetAllResponseFlags", args);
    NeoJournableArgument[] argsArray = new NeoJournableArgument[2];
    argsArray[0] = new NeoJournalObjectArg(column);
    argsArray[1] = new NeoBoolArg(flag);
    methodToJournal("setAllResponseFlags", argsArray);
  }

  /**
   * Sets the flag of one row; the server command runs before the journal entry.
   */
  public void setResponseFlag(MdxResponseFlagColumn column, int rowIndex, Boolean flag) {
    NeoProperty args = new NeoProperty();
    args.put("MdxResponseFlagColumn", column);
    args.put("RowIndex", rowIndex);
    args.put("ResponseFlag", flag.booleanValue());
    execute("MdxDesignTable.SetResponseFlag", args);
    NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoJournalObjectArg(column);
    argsArray[1] = new NeoIntArg(rowIndex);
    argsArray[2] = new NeoBoolArg(flag);
    methodToJournal("setResponseFlag", argsArray);
  }

  /**
   * Renames one row's design in the given name column.
   */
  public void setDesignName(MdxDesignNameColumn column, int rowIndex, String value) {
    NeoProperty args = new NeoProperty();
    args.put("MdxDesignNameColumn", column);
    args.put("RowIndex", rowIndex);
    args.put("RowName", value);
    execute("MdxDesignTable.SetDesignName", args);
    NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoJournalObjectArg(column);
    argsArray[1] = new NeoIntArg(rowIndex);
    argsArray[2] = new NeoStringArg(value);
    methodToJournal("setDesignName", argsArray);
  }

  /**
   * The value's type decides how it is sent, via getValueProperty; the journal arguments are
   * column, row index and value, in that order.
   */
  public void setValue(MdxTableColumn column, int rowIndex, Object value) {
    NeoProperty args = new NeoProperty();
    args.put("MdxTableColumn", column);
    args.put("RowIndex", rowIndex);
    Vector<NeoJournableArgument> jArgs = new Vector<>();
    jArgs.add(new NeoJournalObjectArg(column));
    jArgs.add(new NeoIntArg(rowIndex));
    Pair<NeoProperty, NeoJournableArgument> valPropPair = getValueProperty(value);
    if(valPropPair.getLeft() != null) {
      args.put("Value", valPropPair.getLeft());
      jArgs.add(valPropPair.getRight());
    }
    execute("MdxDesignTable.SetValue", args);
    methodToJournal("setValue", jArgs.toArray(new NeoJournableArgument[0]));
  }

  /**
   * All indexes go to the server in one command, so how they are ordered and adjusted is left to
   * the server.
   */
  public void deleteRows(Vector<Integer> deletedRowIndexes) {
    NeoProperty args = new NeoProperty();
    args.put("DeletedRowIndexes", deletedRowIndexes);
    execute("MdxDesignTable.DeleteRows", args);
    NeoJournableArgument[] argsArray = new NeoJournableArgument[1];
    argsArray[0] = new IntVectorArg(deletedRowIndexes);
    methodToJournal("deleteRows", argsArray);
  }

  /**
   * Status the server returns from a CSV import; each template takes the file name through %1s.
   */
  private static enum CsvImportState implements Localizable, SerializableEnum {
    @StarField("CSV Import is successfully completed for the file %1s.\n")
    Success(0),
    @StarField("CSV Import aborted because the file %1s is not found.\n")
    FileNotFound(1),
    @StarField("CSV Import aborted because it's failed to open the file %1s.\n")
    FailedToOpen(2),
    @StarField("CSV Import with empty headers in the file %1s.\n")
    EmptyHeaders(3),
    @StarField("CSV Import with missing header information in the file %1s.\n")
    MissingHeaders(4),
    @StarField("CSV Import with missing data in the file %1s.\n")
    MissingData(5),
    @StarField("CSV Import has reached to the maximum design limit.\n")
    ReachMaxDesigns(6),
    @StarField("CSV Import aborted because required row data does not match headers in the file %1s:\n")
    DataNotMatch(7);

    private final int value;
    private final String presentationName;

    private CsvImportState(int value) {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    public int getValue() {
      return value;
    }
    public String getPresentationName () {
      return presentationName;
    }

    /**
     * Only a missing file, a file that could not be opened or data not matching headers count as
     * failure; header or data gaps and hitting the design limit still report the import as done.
     */
    public boolean isImported() {
      if(value == FileNotFound.value || value == FailedToOpen.value || value == DataNotMatch.value) {
        return false;
      }
      return true;
    }
  }

  /**
   * For the design-limit state the limit plus one and the limit are passed instead of the file
   * name.
   */
  private String getCsvImportStatusMessage(String csvFileName, CsvImportState status){
    if(status == CsvImportState.ReachMaxDesigns){
      final int maxDesignLimit = getDesignStudy().getStudySettings().getMaxDesignLimit();
      return String.format(status.getPresentationName(), maxDesignLimit+1, maxDesignLimit);
    } else {
      return String.format(status.getPresentationName(), csvFileName);
    }
  }

  /**
   * Returns whether the import counts as done; the full message is written to errorMsg's first
   * element, so a non-empty list that supports set is needed to receive it.
   */
  public boolean importCsvFile(String csvFileName, Boolean importInSIUnits, List<String> errorMsg) {
    return importCsvFileImp(csvFileName, importInSIUnits, false, errorMsg);
  }

  @Internal
  public void importCsvFileNoResult(String csvFileName, Boolean importInSIUnits) {
    // A one-element list lets set(0) succeed; the message written there is discarded.
    List<String> errorMsg = Arrays.asList("");
    importCsvFileImp(csvFileName, importInSIUnits, true, errorMsg);
  }

  private boolean importCsvFileImp(String csvFileName, Boolean importInSIUnits, Boolean noResult, List<String> errorMsg) {
    boolean status = true;
    // An empty caller list is swapped for a local one-element list, so in that case the message
    // does not reach the caller.
    if(errorMsg.isEmpty()) {
      errorMsg = Arrays.asList("");
    }
    NeoProperty args = new NeoProperty();
    args.put("CsvFileName", csvFileName);
    args.put("ImportInSIUnits", importInSIUnits.booleanValue());
    // In the no-result mode no status is processed here and true is returned.
    if(noResult) {
      execute("MdxDesignTable.ImportCsvFileNoResult", args);
    } else {
      NeoProperty response = execute("MdxDesignTable.ImportCsvFile", args);
      // The file name and unit flag are added to the response because processCsvImportStatus reads
      // them from the same property it gets the status from.
      response.put("CsvFileName", csvFileName);
      response.put("ImportInSIUnits", importInSIUnits.booleanValue());
      status = processCsvImportStatus(response, errorMsg);
    }
    return status;
  }

  /**
   * Builds the message from the status template plus the server's detail text, stores it in
   * errorMsg, shows a dialog only for non-success outside headless mode, prints it to the project
   * output and journals it as an importCsvFile call.
   */
  private boolean processCsvImportStatus(NeoProperty args, List<String> errorMsg) {
    String csvFileName = args.getString("CsvFileName");
    Boolean importInSIUnits = args.getBoolean("ImportInSIUnits");
    CsvImportState csvState = (CsvImportState) args.getEnum("CsvImportState", CsvImportState.class);
    final String statusMsg = getCsvImportStatusMessage(csvFileName, csvState) + args.getString("CsvImportErrorMsg");
    errorMsg.set(0, statusMsg);
    if(csvState != CsvImportState.Success && !RootObject.isHeadless()) {
      NeoGui.showMessageDialog(MdxConstants.STUDY_VIEW_MANUAL_DESIGN_TABLE, statusMsg, null);
    }
    getDesignStudy().getMdxProject().println(statusMsg);

    NeoJournableArgument[] argsArray = new NeoJournableArgument[3];
    argsArray[0] = new NeoStringArg(csvFileName);
    argsArray[1] = new NeoBoolArg(importInSIUnits);
    argsArray[2] = new NeoListArg(String.class, errorMsg);
    methodToJournal("importCsvFile", argsArray);
    return csvState.isImported();
  }

  /**
   * Processes a status property given directly, with a throwaway message list; the result is not
   * returned.
   */
  @Internal
  public void notifyCsvFileImported(NeoProperty args) {
    List<String> errorMsg = Arrays.asList("");
    processCsvImportStatus(args, errorMsg);
  }

  @Deprecated
  public int getNumColumns() {
    return getTableColumns().getTableColumns().size();
  }

  /**
   * Returns one copy of the reference quantity per valid study parameter of the MdxStudyParameter
   * kind; other parameter kinds are skipped.
   */
  @Deprecated
  public Vector<DoubleWithUnits> getNewRowValues() {
    Vector<DoubleWithUnits> rowValues = new Vector<>();
    MdxDesignStudy designStudy = getDesignStudy();

    Collection<MdxStudyParameterBase> validStudyParameters = designStudy.getStudyParameters().getValidStudyParameterBaseCollection();
    for(MdxStudyParameterBase parameter: validStudyParameters) {
      if(parameter instanceof MdxStudyParameter) {
        rowValues.add(new DoubleWithUnits(((MdxStudyParameter)parameter).getReferenceQuantity()));
      }
    }
    return rowValues;
  }

  @Deprecated
  public Vector<String> getDesignTableColumnNames() {
    return getTableColumns().getDesignNameColumn().getColumnValues();
  }

  @Deprecated
  public StringVector getDesignNames() {
    return new StringVector(getDesignTableColumnNames());
  }

  /**
   * Flattens parameter columns into row-major order: with 2 columns, row 2 of column 1 lands at
   * index 2 * 2 + 1 = 5. Each cell is a fresh new-value object from its column with the SI value
   * set; cells a column has no value for stay null.
   */
  @Deprecated
  public Vector<DoubleWithUnits> getTableDataValues() {
    Vector<MdxStudyParameterColumn> paramColumns = getTableColumns().getAllParameterColumns();
    Vector<DoubleWithUnits> rowValues = new Vector<>();
    int numRows = (int) getNumRows();

    int numColumns = paramColumns.size();
    rowValues.setSize(numRows * numColumns);
    int colIndex = 0;
    for(MdxStudyParameterColumn paramColumn : paramColumns) {
      Vector<Double> colValues = paramColumn.getColumnValues();
      int rowIndex = 0;
      for (Double value: colValues) {
        DoubleWithUnits dwUnits = (DoubleWithUnits) paramColumn.getNewValue();
        dwUnits.setSIValue(value);
        rowValues.set(rowIndex*numColumns + colIndex, dwUnits);
        ++rowIndex;
      }
      ++colIndex;
    }
    return rowValues;
  }

  @Deprecated
  public void getDesignTableData() {
  }

  @Deprecated
  public void addRows(Vector<String> rowNames, Vector<DoubleWithUnits> addedRows) {
    int newAddedRows = rowNames.size();
    // Values per row are derived from the name count: 2 names and 6 values give 3 per row.
    int numParams = addedRows.size() / newAddedRows;
    Vector<MdxStudyParameterColumn> paramColumns = getTableColumns().getAllParameterColumns();

    if(numParams != paramColumns.size()) {
      NeoGui.showMessageDialog(getPresentationName(), PARAMETER_MATCH_ERROR, null, 0);
    } else {
      Vector<String> designNames = new Vector<>();
      Vector<Boolean> responseFlags = new Vector<>();
      Vector<DoubleWithUnits> soColumnValues = new Vector<>();
      Vector<MdxStudyObjectColumn> soColumns = getTableColumns().getAllStudyObjectColumns();
      // For each row the first numParams study-object columns take the supplied values and later
      // parameter or response columns take their own new values; any other column kind adds
      // nothing. Every response flag starts false.
      for(int iRow=0; iRow<newAddedRows; ++iRow) {
        designNames.add(rowNames.get(iRow));
        responseFlags.add(false);
        int iCol = 0;
        for(MdxStudyObjectColumn col: soColumns) {
          if(iCol < numParams) {
            soColumnValues.add(addedRows.get(iRow*numParams+iCol));
          } else if( col instanceof MdxStudyParameterColumn) {
            soColumnValues.add((DoubleWithUnits) ((MdxStudyParameterColumn)col).getNewValue());
          } else if(col instanceof MdxStudyResponseColumn) {
            soColumnValues.add((DoubleWithUnits) ((MdxStudyResponseColumn)col).getNewValue());
          }
          ++iCol;
        }
      }

      addNewRowsToColumns(designNames, responseFlags, soColumns, soColumnValues);
    }
  }

  @Deprecated
  public void deleteRow(int designIndex) {
    Vector<Integer> deletedRowIndexes = new Vector<>();
    deletedRowIndexes.add(designIndex);
    deleteRows(deletedRowIndexes);
  }

  /**
   * columnIndex counts parameter columns only; an index at or past their count does nothing.
   */
  @Deprecated
  public void setValue(int rowIndex, int columnIndex, DoubleWithUnits value) {
    Vector<MdxStudyParameterColumn> paramColumns = getTableColumns().getAllParameterColumns();
    if(columnIndex < paramColumns.size()) {
      MdxStudyParameterColumn paramColumn = paramColumns.get(columnIndex);
      setValue(paramColumn, rowIndex, value);
    }
  }

  @Deprecated
  public void setDesignName(int rowIndex, String newName) {
    MdxDesignNameColumn nameColumn = getTableColumns().getDesignNameColumn();
    setDesignName(nameColumn, rowIndex, newName);
  }

  /**
   * Removes the table contents in one server command with no arguments, then journals it.
   */
  public void clearTable(){
    NeoProperty args = new NeoProperty();
    execute("MdxDesignTable.ClearTable", args);
    methodToJournal("clearTable");
  }

  /**
   * beginEdit and endEdit identify the caller by its client id and are not journaled; the server
   * pairs the two calls by that id.
   */
  public void beginEdit() {
    RootObject root = ApplicationManager.getSingleton().getRootObject(this);
    long clientId = root.getServer().getServerProxy().getClientId();
    NeoProperty args = new NeoProperty();
    args.put("ClientId", clientId);
    execute("MdxDesignTable.BeginEdit", args);
  }

  public void endEdit() {
    RootObject root = ApplicationManager.getSingleton().getRootObject(this);
    long clientId = root.getServer().getServerProxy().getClientId();
    NeoProperty args = new NeoProperty();
    args.put("ClientId", clientId);
    execute("MdxDesignTable.EndEdit", args);
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // Only the column manager gets a journal path of its own; other children use the inherited
    // form.
    String j = asJournalSymbol() + ".";
    if(child == getTableColumns()) {
      j += "getTableColumns()";
    } else {
      return super.journalChild(child);
    }
    return j;
  }

  /**
   * The server decides whether the row may be disabled; the query is not journaled.
   */
  @Internal
  public boolean canDisableRow(int rowIndex) {
    NeoProperty args = new NeoProperty();
    args.put("RowIndex", rowIndex);
    NeoProperty response = execute("MdxDesignTable.CanDisableRow", args);
    return response.getBoolean("Status");
  }
}
